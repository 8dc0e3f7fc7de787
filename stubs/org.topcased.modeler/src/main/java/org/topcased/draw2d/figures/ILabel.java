/*
 * Stand-in for Topcased (its draw2d figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.draw2d.figures;

import org.eclipse.draw2d.IFigure;

/**
 * A figure that shows a text.
 */
public interface ILabel extends IFigure {

	String getText();

	void setText(String text);
}
