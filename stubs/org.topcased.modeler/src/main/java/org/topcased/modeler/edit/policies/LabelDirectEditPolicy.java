/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit.policies;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.uml2.uml.NamedElement;

/**
 * Renames the model object to the text the user typed into its label.
 */
public class LabelDirectEditPolicy extends DirectEditPolicy {

	private EObject modelObject;

	public void setModelObject(EObject modelObject) {
		this.modelObject = modelObject;
	}

	protected Command getDirectEditCommand(DirectEditRequest request) {
		if (!(modelObject instanceof NamedElement)) {
			return null;
		}
		final NamedElement element = (NamedElement) modelObject;
		final String name = (String) request.getCellEditor().getValue();
		return new Command() {
			private String oldName;

			public void execute() {
				oldName = element.getName();
				element.setName(name);
			}

			public void undo() {
				element.setName(oldName);
			}
		};
	}

	protected void showCurrentEditValue(DirectEditRequest request) {
	}
}
