/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.topcased.modeler.uml.classdiagram.figures.ClassFigure;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A classifier: a box with a header label above its compartments.
 */
public class ClassifierEditPart extends TypeEditPart {

	public ClassifierEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new ClassFigure();
	}
}
