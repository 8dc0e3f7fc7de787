/*
 * Stand-in for Topcased (its diagram editor), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.editor;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

/**
 * The viewer of a modeler's diagram.
 */
public class ModelerGraphicalViewer extends ScrollingGraphicalViewer {

	private final Modeler modeler;

	public ModelerGraphicalViewer(Modeler modeler) {
		this.modeler = modeler;
	}

	public Modeler getModelerEditor() {
		return modeler;
	}
}
