/*
 * Stand-in for Topcased (its class diagram figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineDecoration;
import org.topcased.modeler.figures.EdgeFigure;

/**
 * A dashed edge with an open arrow at its target.
 */
public class DependencyFigure extends EdgeFigure {

	public DependencyFigure() {
		setLineStyle(Graphics.LINE_DASH);
		setTargetDecoration(new PolylineDecoration());
	}
}
