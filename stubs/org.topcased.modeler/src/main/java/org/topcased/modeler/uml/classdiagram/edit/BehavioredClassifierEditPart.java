/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.topcased.modeler.di.model.GraphNode;

/**
 * A node of a behaviored classifier.
 */
public class BehavioredClassifierEditPart extends ClassifierEditPart {

	public BehavioredClassifierEditPart(GraphNode model) {
		super(model);
	}
}
