/*
 * Stand-in for Topcased (its diagram editor), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.editor;

import org.eclipse.gef.EditPartFactory;
import org.topcased.modeler.graphconf.DiagramGraphConf;

/**
 * A kind of diagram: the edit parts it is drawn with and how its nodes are shown. Configurations
 * are registered at the extension point org.topcased.modeler.diagrams.
 */
public interface IConfiguration {

	EditPartFactory getEditPartFactory();

	DiagramGraphConf getDiagramGraphConf();
}
