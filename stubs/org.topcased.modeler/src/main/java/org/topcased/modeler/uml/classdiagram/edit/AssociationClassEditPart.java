/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.topcased.modeler.uml.classdiagram.figures.AssociationClassFigure;
import org.topcased.modeler.di.model.GraphEdge;

/**
 * The edge of an association class.
 */
public class AssociationClassEditPart extends AssociationEditPart {

	public AssociationClassEditPart(GraphEdge model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new AssociationClassFigure();
	}
}
