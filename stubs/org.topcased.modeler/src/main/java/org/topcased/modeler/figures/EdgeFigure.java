/*
 * Stand-in for Topcased (its figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.figures;

import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.PointList;

/**
 * An edge of a diagram with its stereotype shown at its middle.
 */
public class EdgeFigure extends PolylineConnection {

	private final EdgeObjectLabel stereotype = new EdgeObjectLabel();

	public EdgeFigure() {
		add(stereotype, new MidpointLocator(this, 0));
	}

	/**
	 * Adds a text at one end of the edge, above or below it.
	 */
	protected EdgeObjectLabel addEndLabel(boolean atTarget, int offset) {
		EdgeObjectLabel label = new EdgeObjectLabel();
		ConnectionEndpointLocator locator = new ConnectionEndpointLocator(this, atTarget);
		locator.setVDistance(offset);
		add(label, locator);
		return label;
	}

	/**
	 * Adds a text at the middle of the edge.
	 */
	protected EdgeObjectLabel addMiddleLabel() {
		EdgeObjectLabel label = new EdgeObjectLabel();
		ConnectionLocator locator = new MidpointLocator(this, 0);
		locator.setRelativePosition(org.eclipse.draw2d.PositionConstants.SOUTH);
		add(label, locator);
		return label;
	}

	/**
	 * @return the points the edge is drawn through
	 */
	public PointList getSmoothPoints() {
		return getPoints();
	}

	public IEdgeObjectFigure getStereotypeEdgeObjectFigure() {
		return stereotype;
	}
}
