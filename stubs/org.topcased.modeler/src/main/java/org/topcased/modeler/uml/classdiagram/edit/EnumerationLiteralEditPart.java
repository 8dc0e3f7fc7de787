/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.topcased.modeler.di.model.GraphNode;

/**
 * An enumeration literal.
 */
public class EnumerationLiteralEditPart extends NamedElementEditPart {

	public EnumerationLiteralEditPart(GraphNode model) {
		super(model);
	}

	protected String getSuffixText() {
		return "";
	}
}
