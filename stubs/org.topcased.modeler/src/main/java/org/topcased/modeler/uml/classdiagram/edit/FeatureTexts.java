/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.uml2.uml.MultiplicityElement;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.VisibilityKind;

/**
 * The parts of the texts of attributes and operations.
 */
final class FeatureTexts {

	private FeatureTexts() {
	}

	static String visibility(NamedElement element) {
		VisibilityKind visibility = element.getVisibility();
		return visibility == VisibilityKind.PUBLIC_LITERAL ? "+ " : visibility == VisibilityKind.PRIVATE_LITERAL ? "- "
				: visibility == VisibilityKind.PROTECTED_LITERAL ? "# " : "~ ";
	}

	static String type(Type type) {
		return type == null || type.getName() == null ? "" : " : " + type.getName();
	}

	static String multiplicity(MultiplicityElement element) {
		if (element.getLower() == 1 && element.getUpper() == 1) {
			return "";
		}
		return " [" + element.getLower() + ".." + (element.getUpper() < 0 ? "*" : String.valueOf(element.getUpper())) + "]";
	}
}
