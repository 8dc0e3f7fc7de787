/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model;

import org.eclipse.emf.ecore.EObject;

/**
 * Bridges a graph element to an element of an EMF model.
 */
public interface EMFSemanticModelBridge {

	EObject getElement();
}
