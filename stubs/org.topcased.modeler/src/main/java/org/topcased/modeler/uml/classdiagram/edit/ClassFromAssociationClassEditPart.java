/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.topcased.modeler.di.model.GraphNode;

/**
 * The class box of an association class.
 */
public class ClassFromAssociationClassEditPart extends ClassEditPart {

	public ClassFromAssociationClassEditPart(GraphNode model) {
		super(model);
	}
}
