/*
 * Stand-in for Topcased (its UML tools), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml;

import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;

/**
 * Notations of UML elements on a diagram.
 */
public final class UMLTools {

	private UMLTools() {
	}

	public static String getStereotypesNotation(Element element) {
		return UMLLabel.getStereotypesNotation(element);
	}

	/**
	 * @return "(from package)" when the element is owned by another package than the one the
	 *         diagram shows, else ""
	 */
	public static String getFromPackageNotation(NamedElement element, Element diagramElement) {
		if (element.getNearestPackage() == null || element.getNearestPackage() == diagramElement) {
			return "";
		}
		return "(from " + element.getNearestPackage().getQualifiedName() + ")";
	}
}
