/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.uml2.uml.Element;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.uml.UMLLabel;
import org.topcased.modeler.uml.classdiagram.figures.InterfaceRealizationFigure;
import org.topcased.modeler.di.model.GraphEdge;

/**
 * An interface realization.
 */
public class InterfaceRealizationEditPart extends org.topcased.modeler.edit.EMFGraphEdgeEditPart {

	public InterfaceRealizationEditPart(GraphEdge model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new InterfaceRealizationFigure();
	}

	protected void refreshVisuals() {
		((Label) ((InterfaceRealizationFigure) getFigure()).getStereotypeEdgeObjectFigure()).setText(UMLLabel.getStereotypesNotation((Element) getEObject()));
	}
}
