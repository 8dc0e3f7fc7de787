/*
 * Stand-in for Topcased (its class diagram figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.figures;

import org.topcased.modeler.figures.EdgeObjectLabel;
import org.topcased.modeler.figures.IEdgeObjectFigure;

/**
 * A package merge, with its keyword «merge» at its middle.
 */
public class PackageMergeFigure extends DependencyFigure {

	private final EdgeObjectLabel merge = addMiddleLabel();

	public IEdgeObjectFigure getMergeEdgeObjectFigure() {
		return merge;
	}
}
