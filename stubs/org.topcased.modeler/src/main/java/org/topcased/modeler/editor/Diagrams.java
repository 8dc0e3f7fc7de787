/*
 * Stand-in for Topcased (its diagram editor), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.editor;

import org.topcased.modeler.di.model.Diagram;

/**
 * The diagrams an editor shows, and the one it shows now.
 */
public class Diagrams {

	private final Diagram activeDiagram;

	public Diagrams(Diagram activeDiagram) {
		this.activeDiagram = activeDiagram;
	}

	public Diagram getActiveDiagram() {
		return activeDiagram;
	}
}
