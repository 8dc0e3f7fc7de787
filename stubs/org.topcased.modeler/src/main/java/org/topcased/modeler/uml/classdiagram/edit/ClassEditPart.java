/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.topcased.modeler.di.model.GraphNode;

/**
 * A class: its header and its attribute and operation compartments.
 */
public class ClassEditPart extends BehavioredClassifierEditPart {

	public ClassEditPart(GraphNode model) {
		super(model);
	}
}
