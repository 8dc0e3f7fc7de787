/*
 * Stand-in for Topcased (its draw2d figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.draw2d.figures;

import org.eclipse.draw2d.IFigure;

public interface ILabelFigure extends IFigure {

	ILabel getLabel();
}
