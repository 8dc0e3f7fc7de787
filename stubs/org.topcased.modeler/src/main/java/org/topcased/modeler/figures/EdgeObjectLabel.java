/*
 * Stand-in for Topcased (its figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.figures;

import org.topcased.draw2d.figures.Label;

public class EdgeObjectLabel extends Label implements IEdgeObjectFigure {
}
