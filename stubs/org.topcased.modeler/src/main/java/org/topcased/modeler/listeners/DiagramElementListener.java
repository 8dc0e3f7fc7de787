/*
 * Stand-in for Topcased (its diagram listeners), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.listeners;

import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.Property;

/**
 * Told of the changes of one diagram element while it is active on it. The stand-in's diagrams
 * are built from their model and do not change afterwards, so there is nothing to tell.
 */
public abstract class DiagramElementListener {

	public void activate(DiagramElement element) {
	}

	public void deactivate(DiagramElement element) {
	}

	protected void handlePropertyChanged(Property oldProperty, Property newProperty) {
	}

	protected void handleContainmentChanged() {
	}

	protected void handleVisibilityChanged() {
	}

	protected void handlePresentationChanged() {
	}
}
