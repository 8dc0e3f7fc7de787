/*
 * Stand-in for Topcased (its UML editor), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.editor;

import org.topcased.modeler.editor.Modeler;

/**
 * The editor of UML model files: the class diagram of the model's root package.
 */
public class UMLEditor extends Modeler {
}
