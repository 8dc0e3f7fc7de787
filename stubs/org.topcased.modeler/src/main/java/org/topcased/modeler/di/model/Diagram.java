/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model;

/**
 * A diagram: the root node that holds the nodes and edges shown.
 */
public class Diagram extends GraphNode {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
