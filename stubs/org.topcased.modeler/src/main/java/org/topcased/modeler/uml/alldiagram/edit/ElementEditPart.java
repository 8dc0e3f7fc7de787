/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.alldiagram.edit;

import org.topcased.modeler.di.model.GraphNode;

/**
 * A node of a UML element.
 */
public class ElementEditPart extends org.topcased.modeler.edit.EMFGraphNodeEditPart {

	public ElementEditPart(GraphNode model) {
		super(model);
	}
}
