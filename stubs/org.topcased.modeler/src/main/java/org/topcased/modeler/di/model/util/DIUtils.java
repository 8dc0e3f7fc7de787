/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model.util;

import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.Property;

public final class DIUtils {

	private DIUtils() {
	}

	/**
	 * @return the value of the element's property, or "" when it has none
	 */
	public static String getPropertyValue(DiagramElement element, String key) {
		for (Property property : element.getProperty()) {
			if (key.equals(property.getKey())) {
				return property.getValue();
			}
		}
		return "";
	}
}
