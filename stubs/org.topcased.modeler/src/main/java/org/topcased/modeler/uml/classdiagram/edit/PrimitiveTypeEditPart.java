/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.topcased.modeler.uml.classdiagram.figures.PrimitiveTypeFigure;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A primitive type.
 */
public class PrimitiveTypeEditPart extends DataTypeEditPart {

	public PrimitiveTypeEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new PrimitiveTypeFigure();
	}

	protected String getKeyword() {
		return "<<primitive>>";
	}
}
