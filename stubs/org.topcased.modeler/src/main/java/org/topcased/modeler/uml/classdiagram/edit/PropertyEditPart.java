/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Property;
import org.topcased.modeler.di.model.GraphNode;

/**
 * An attribute: "visibility name : type [multiplicity]".
 */
public class PropertyEditPart extends NamedElementEditPart {

	public PropertyEditPart(GraphNode model) {
		super(model);
	}

	protected String getMainText() {
		return FeatureTexts.visibility((NamedElement) getEObject()) + super.getMainText();
	}

	protected String getSuffixText() {
		Property property = (Property) getEObject();
		return FeatureTexts.type(property.getType()) + FeatureTexts.multiplicity(property);
	}
}
