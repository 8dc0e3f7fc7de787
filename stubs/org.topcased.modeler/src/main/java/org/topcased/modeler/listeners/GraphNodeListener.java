/*
 * Stand-in for Topcased (its diagram listeners), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.listeners;

/**
 * Also told when a node moves, is resized or gets other connectors.
 */
public abstract class GraphNodeListener extends DiagramElementListener {

	protected void handleSizeChanged() {
	}

	protected void handlePositionChanged() {
	}

	protected void handleConnectorChanged() {
	}
}
