/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.alldiagram.edit;

import org.eclipse.uml2.uml.Comment;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A comment: a box with its body.
 */
public class CommentEditPart extends ElementEditPart {

	public CommentEditPart(GraphNode model) {
		super(model);
	}

	protected void refreshVisuals() {
		super.refreshVisuals();
		String body = ((Comment) getEObject()).getBody();
		((Label) getFigure()).setText(body == null ? "" : body);
	}
}
