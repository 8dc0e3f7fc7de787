/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * An edit part of a model object; its model listener hands the object's changes to
 * {@link #handleModelChanged(Notification)}.
 */
public abstract class BaseEditPart extends AbstractGraphicalEditPart {

	private final Adapter modelListener = new AdapterImpl() {
		public void notifyChanged(Notification msg) {
			handleModelChanged(msg);
		}
	};

	public BaseEditPart(EObject model) {
		setModel(model);
	}

	protected Adapter getModelListener() {
		return modelListener;
	}

	protected void handleModelChanged(Notification msg) {
		refreshVisuals();
	}

	public EObject getEObject() {
		return (EObject) getModel();
	}

	protected void createEditPolicies() {
	}

	protected abstract IFigure createFigure();
}
