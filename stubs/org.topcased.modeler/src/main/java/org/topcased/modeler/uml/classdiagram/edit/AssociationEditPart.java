/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Property;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.uml.classdiagram.figures.AssociationFigure;
import org.topcased.modeler.di.model.GraphEdge;

/**
 * An association with its name, role names and multiplicities.
 */
public class AssociationEditPart extends org.topcased.modeler.edit.EMFGraphEdgeEditPart {

	public AssociationEditPart(GraphEdge model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new AssociationFigure();
	}

	protected void refreshVisuals() {
		AssociationFigure figure = (AssociationFigure) getFigure();
		Association association = (Association) getEObject();
		((Label) figure.getMiddleNameEdgeObjectFigure()).setText(association.getName() == null ? "" : association.getName());
		if (association.getMemberEnds().size() == 2) {
			Property sourceEnd = association.getMemberEnds().get(1);
			Property targetEnd = association.getMemberEnds().get(0);
			((Label) figure.getSrcNameEdgeObjectFigure()).setText(sourceEnd.getName() == null ? "" : sourceEnd.getName());
			((Label) figure.getSrcCountEdgeObjectFigure()).setText(FeatureTexts.multiplicity(sourceEnd).trim());
			((Label) figure.getTargetNameEdgeObjectFigure()).setText(targetEnd.getName() == null ? "" : targetEnd.getName());
			((Label) figure.getTargetCountEdgeObjectFigure()).setText(FeatureTexts.multiplicity(targetEnd).trim());
		}
	}
}
