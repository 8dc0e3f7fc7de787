/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;

/**
 * Refreshes an edit part when the model element it shows changes.
 */
final class ModelListening {

	private final EditPart editPart;
	private EObject listened;

	private final Adapter adapter = new AdapterImpl() {
		public void notifyChanged(Notification msg) {
			if (!msg.isTouch() && editPart.isActive()) {
				editPart.refresh();
			}
		}
	};

	ModelListening(EditPart editPart) {
		this.editPart = editPart;
	}

	void start(EObject element) {
		if (element != null) {
			listened = element;
			element.eAdapters().add(adapter);
		}
	}

	void stop() {
		if (listened != null) {
			listened.eAdapters().remove(adapter);
			listened = null;
		}
	}
}
