/*
 * Stand-in for Topcased (its class diagram configuration), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram;

import org.topcased.modeler.editor.IConfiguration;
import org.topcased.modeler.graphconf.DiagramGraphConf;

/**
 * The configuration of class diagrams; the edit parts come from the subclass registered for
 * class diagrams.
 */
public abstract class ClassConfiguration implements IConfiguration {

	private final DiagramGraphConf diagramGraphConf = new DiagramGraphConf();

	public DiagramGraphConf getDiagramGraphConf() {
		return diagramGraphConf;
	}
}
