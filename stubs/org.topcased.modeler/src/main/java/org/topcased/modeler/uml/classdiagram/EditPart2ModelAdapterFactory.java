/*
 * Stand-in for Topcased (its class diagram configuration), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram;

import org.eclipse.core.runtime.IAdapterFactory;
import org.topcased.modeler.edit.GraphElementEditPart;

/**
 * Adapts the edit parts of one class to the model element they show.
 */
public class EditPart2ModelAdapterFactory implements IAdapterFactory {

	private final Class<?> editPartType;
	private final Class<?> modelType;

	public EditPart2ModelAdapterFactory(Class<?> editPartType, Class<?> modelType) {
		this.editPartType = editPartType;
		this.modelType = modelType;
	}

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (editPartType.isInstance(adaptableObject) && adaptableObject instanceof GraphElementEditPart) {
			Object element = ((GraphElementEditPart) adaptableObject).getEObject();
			if (adapterType.isInstance(element)) {
				return adapterType.cast(element);
			}
		}
		return null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { modelType };
	}
}
