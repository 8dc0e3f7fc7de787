/*
 * Stand-in for Topcased (its graphical configuration), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.graphconf;

import org.eclipse.emf.ecore.EClass;

/**
 * How the nodes of a diagram are shown.
 */
public class DiagramGraphConf {

	private final NodeGraphConf defaultNodeGraphConf = new NodeGraphConf();

	/**
	 * @return how nodes of the class are shown; every class and presentation is shown alike here
	 */
	public NodeGraphConf getNodeGraphConf(EClass eClass, String presentation) {
		return defaultNodeGraphConf;
	}
}
