/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.topcased.modeler.uml.classdiagram.figures.InterfaceFigure;
import org.topcased.modeler.di.model.GraphNode;

/**
 * An interface.
 */
public class InterfaceEditPart extends ClassifierEditPart {

	public InterfaceEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new InterfaceFigure();
	}

	protected String getKeyword() {
		return "<<interface>>";
	}
}
