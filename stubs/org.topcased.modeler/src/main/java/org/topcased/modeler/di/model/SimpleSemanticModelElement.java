/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model;

/**
 * A graph element that shows no model element, only a kind, such as "CommentLink".
 */
public class SimpleSemanticModelElement extends SemanticModelBridge {

	private final String typeInfo;

	public SimpleSemanticModelElement(String typeInfo) {
		this.typeInfo = typeInfo;
	}

	public String getTypeInfo() {
		return typeInfo;
	}
}
