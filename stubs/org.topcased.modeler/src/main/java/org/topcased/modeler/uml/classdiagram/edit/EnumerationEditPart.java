/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.topcased.modeler.uml.classdiagram.figures.EnumerationFigure;
import org.topcased.modeler.di.model.GraphNode;

/**
 * An enumeration and its literals.
 */
public class EnumerationEditPart extends DataTypeEditPart {

	public EnumerationEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new EnumerationFigure();
	}

	protected String getKeyword() {
		return "<<enumeration>>";
	}
}
