/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.alldiagram.edit;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.topcased.modeler.di.model.GraphEdge;
import org.topcased.modeler.edit.GraphEdgeEditPart;

/**
 * The dashed link from a comment to an element it annotates.
 */
public class CommentLinkEditPart extends GraphEdgeEditPart {

	public CommentLinkEditPart(GraphEdge model) {
		super(model);
	}

	protected IFigure createFigure() {
		PolylineConnection connection = new PolylineConnection();
		connection.setLineStyle(Graphics.LINE_DASH);
		return connection;
	}
}
