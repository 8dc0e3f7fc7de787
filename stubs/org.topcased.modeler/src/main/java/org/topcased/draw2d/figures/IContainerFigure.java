/*
 * Stand-in for Topcased (its draw2d figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.draw2d.figures;

import org.eclipse.draw2d.IFigure;

/**
 * A figure that holds the figures of its children in a content pane.
 */
public interface IContainerFigure extends IFigure {

	IFigure getContentPane();
}
