/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.topcased.modeler.uml.classdiagram.figures.DataTypeFigure;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A data type.
 */
public class DataTypeEditPart extends ClassifierEditPart {

	public DataTypeEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new DataTypeFigure();
	}

	protected String getKeyword() {
		return "<<dataType>>";
	}
}
