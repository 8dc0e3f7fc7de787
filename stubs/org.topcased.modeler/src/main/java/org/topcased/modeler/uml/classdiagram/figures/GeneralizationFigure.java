/*
 * Stand-in for Topcased (its class diagram figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.figures;

import org.eclipse.draw2d.PolygonDecoration;
import org.topcased.modeler.figures.EdgeFigure;

/**
 * A solid edge with a closed arrow at the general classifier.
 */
public class GeneralizationFigure extends EdgeFigure {

	public GeneralizationFigure() {
		setTargetDecoration(new PolygonDecoration());
	}
}
