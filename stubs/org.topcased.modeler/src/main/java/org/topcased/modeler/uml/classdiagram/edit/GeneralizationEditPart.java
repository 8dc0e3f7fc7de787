/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.uml2.uml.Element;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.uml.UMLLabel;
import org.topcased.modeler.uml.classdiagram.figures.GeneralizationFigure;
import org.topcased.modeler.di.model.GraphEdge;

/**
 * A generalization.
 */
public class GeneralizationEditPart extends org.topcased.modeler.edit.EMFGraphEdgeEditPart {

	public GeneralizationEditPart(GraphEdge model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new GeneralizationFigure();
	}

	protected void refreshVisuals() {
		((Label) ((GeneralizationFigure) getFigure()).getStereotypeEdgeObjectFigure()).setText(UMLLabel.getStereotypesNotation((Element) getEObject()));
	}
}
