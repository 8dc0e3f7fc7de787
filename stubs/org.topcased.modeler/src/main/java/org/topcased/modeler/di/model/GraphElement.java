/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;

/**
 * A node or an edge of a diagram, bridged to the element of the model it shows.
 */
public class GraphElement extends DiagramElement {

	private final List<DiagramElement> contained = new ArrayList<DiagramElement>();
	private final List<GraphEdge> sourceEdges = new ArrayList<GraphEdge>();
	private final List<GraphEdge> targetEdges = new ArrayList<GraphEdge>();
	private Point position = new Point();
	private SemanticModelBridge semanticModel;

	/**
	 * @return the contained elements; add them with {@link #addContained(DiagramElement)}
	 */
	public List<DiagramElement> getContained() {
		return contained;
	}

	public void addContained(DiagramElement element) {
		element.setContainer(this);
		contained.add(element);
	}

	/**
	 * @return the edges that start at this element
	 */
	public List<GraphEdge> getSourceEdges() {
		return sourceEdges;
	}

	/**
	 * @return the edges that end at this element
	 */
	public List<GraphEdge> getTargetEdges() {
		return targetEdges;
	}

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public SemanticModelBridge getSemanticModel() {
		return semanticModel;
	}

	public void setSemanticModel(SemanticModelBridge semanticModel) {
		this.semanticModel = semanticModel;
	}
}
