/*
 * Stand-in for Topcased (its graphical configuration), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.graphconf;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

/**
 * How a node is shown.
 */
public class NodeGraphConf {

	public Font getDefaultFont() {
		return JFaceResources.getDefaultFont();
	}
}
