/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model.internal.impl;

import org.eclipse.emf.ecore.EObject;
import org.topcased.modeler.di.model.EMFSemanticModelBridge;
import org.topcased.modeler.di.model.SemanticModelBridge;

public class EMFSemanticModelBridgeImpl extends SemanticModelBridge implements EMFSemanticModelBridge {

	private final EObject element;

	public EMFSemanticModelBridgeImpl(EObject element) {
		this.element = element;
	}

	public EObject getElement() {
		return element;
	}
}
