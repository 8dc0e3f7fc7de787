/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model;

import org.eclipse.draw2d.geometry.Dimension;

public class GraphNode extends GraphElement {

	private Dimension size = new Dimension(-1, -1);

	/**
	 * @return the size, -1 for the preferred width or height
	 */
	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}
}
