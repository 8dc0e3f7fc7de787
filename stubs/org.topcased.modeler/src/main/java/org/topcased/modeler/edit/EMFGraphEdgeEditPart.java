/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.topcased.modeler.di.model.GraphEdge;

/**
 * An edge that stands for a model element.
 */
public class EMFGraphEdgeEditPart extends GraphEdgeEditPart {

	public EMFGraphEdgeEditPart(GraphEdge model) {
		super(model);
	}
}
