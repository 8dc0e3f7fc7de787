/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.uml2.uml.Slot;
import org.eclipse.uml2.uml.ValueSpecification;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A slot: "feature = values".
 */
public class SlotEditPart extends NamedElementEditPart {

	public SlotEditPart(GraphNode model) {
		super(model);
	}

	protected String getMainText() {
		Slot slot = (Slot) getEObject();
		StringBuilder text = new StringBuilder(slot.getDefiningFeature() == null ? "" : slot.getDefiningFeature().getName());
		String separator = " = ";
		for (ValueSpecification value : slot.getValues()) {
			text.append(separator).append(value.stringValue());
			separator = ", ";
		}
		return text.toString();
	}

	protected String getSuffixText() {
		return "";
	}
}
