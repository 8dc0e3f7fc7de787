/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A node at its position and size, with the edges that start and end at it.
 */
public class GraphNodeEditPart extends GraphElementEditPart implements NodeEditPart {

	public GraphNodeEditPart(GraphNode model) {
		super(model);
	}

	public GraphNode getGraphNode() {
		return (GraphNode) getModel();
	}

	protected IFigure createFigure() {
		Figure figure = new Figure();
		figure.setLayoutManager(new ToolbarLayout());
		return figure;
	}

	protected void refreshVisuals() {
		super.refreshVisuals();
		if (getParent() instanceof GraphicalEditPart) {
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
					new Rectangle(getGraphNode().getPosition(), getGraphNode().getSize()));
		}
	}

	protected List getModelSourceConnections() {
		return getGraphNode().getSourceEdges();
	}

	protected List getModelTargetConnections() {
		return getGraphNode().getTargetEdges();
	}

	/**
	 * @return the figure the edges attach to
	 */
	protected IFigure getAnchorableFigure() {
		return getFigure();
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getAnchorableFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getAnchorableFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getAnchorableFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getAnchorableFigure());
	}
}
