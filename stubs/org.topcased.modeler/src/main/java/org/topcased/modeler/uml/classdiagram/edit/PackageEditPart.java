/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.topcased.modeler.uml.classdiagram.figures.ClassFigure;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A package: a box with its name.
 */
public class PackageEditPart extends NamedElementEditPart {

	public PackageEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new ClassFigure();
	}

	protected String getKeyword() {
		return "<<package>>";
	}
}
