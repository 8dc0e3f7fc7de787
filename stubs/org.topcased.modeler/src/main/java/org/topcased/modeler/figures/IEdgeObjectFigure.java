/*
 * Stand-in for Topcased (its figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.figures;

import org.eclipse.draw2d.IFigure;

/**
 * A text shown beside an edge, such as a role name or a stereotype.
 */
public interface IEdgeObjectFigure extends IFigure {
}
