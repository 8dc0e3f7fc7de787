/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model;

/**
 * An edge between two graph elements.
 */
public class GraphEdge extends GraphElement {

	private GraphElement source;
	private GraphElement target;

	public GraphElement getSource() {
		return source;
	}

	public GraphElement getTarget() {
		return target;
	}

	public void connect(GraphElement source, GraphElement target) {
		this.source = source;
		this.target = target;
		source.getSourceEdges().add(this);
		target.getTargetEdges().add(this);
	}
}
