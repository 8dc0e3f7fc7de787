/*
 * Stand-in for Topcased (its UML labels), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml;

import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Stereotype;

/**
 * The texts of UML element labels.
 */
public final class UMLLabel {

	private UMLLabel() {
	}

	/**
	 * @return the names of the applied stereotypes in guillemets, or "" when none is applied
	 */
	public static String getStereotypesNotation(Element element) {
		StringBuilder names = new StringBuilder();
		for (Stereotype stereotype : element.getAppliedStereotypes()) {
			names.append(names.length() == 0 ? "" : ", ").append(stereotype.getName());
		}
		return names.length() == 0 ? "" : "\u00ab" + names + "\u00bb";
	}
}
