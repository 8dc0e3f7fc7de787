/*
 * Stand-in for Topcased (its class diagram figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.figures;

import org.topcased.modeler.figures.EdgeObjectLabel;
import org.topcased.modeler.figures.IEdgeObjectFigure;

/**
 * A package import, with its keyword («import» or «access») at its middle.
 */
public class PackageImportFigure extends DependencyFigure {

	private final EdgeObjectLabel visibility = addMiddleLabel();

	public IEdgeObjectFigure getVisibilityEdgeObjectFigure() {
		return visibility;
	}
}
