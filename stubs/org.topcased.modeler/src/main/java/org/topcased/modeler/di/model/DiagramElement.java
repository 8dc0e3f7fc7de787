/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a diagram: it has a container and properties.
 */
public class DiagramElement {

	private GraphElement container;
	private final List<Property> properties = new ArrayList<Property>();

	public GraphElement getContainer() {
		return container;
	}

	void setContainer(GraphElement container) {
		this.container = container;
	}

	public List<Property> getProperty() {
		return properties;
	}
}
