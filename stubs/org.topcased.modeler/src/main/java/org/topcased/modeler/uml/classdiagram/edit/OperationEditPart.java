/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Parameter;
import org.eclipse.uml2.uml.ParameterDirectionKind;
import org.topcased.modeler.di.model.GraphNode;

/**
 * An operation: "visibility name(parameters) : type".
 */
public class OperationEditPart extends NamedElementEditPart {

	public OperationEditPart(GraphNode model) {
		super(model);
	}

	protected String getMainText() {
		Operation operation = (Operation) getEObject();
		StringBuilder text = new StringBuilder(FeatureTexts.visibility(operation)).append(super.getMainText()).append('(');
		String separator = "";
		for (Parameter parameter : operation.getOwnedParameters()) {
			if (parameter.getDirection() != ParameterDirectionKind.RETURN_LITERAL) {
				text.append(separator).append(parameter.getName()).append(FeatureTexts.type(parameter.getType()));
				separator = ", ";
			}
		}
		return text.append(')').toString();
	}

	protected String getSuffixText() {
		return FeatureTexts.type(((Operation) getEObject()).getType());
	}
}
