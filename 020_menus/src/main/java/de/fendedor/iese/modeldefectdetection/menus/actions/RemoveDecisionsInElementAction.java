/*
 * Menu action that hands the UML element first selected in a tree view to
 * ModelDefectDetection.removeInElement with the fixed value 8. It keeps no state, and
 * selectionChanged only toggles whether the action may run.
 */
package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.menus.ModelDefectDetectionUI;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.internal.ObjectPluginAction;
import org.eclipse.uml2.uml.NamedElement;

public class RemoveDecisionsInElementAction implements
		IWorkbenchWindowActionDelegate {

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {

		// The casts require an ObjectPluginAction carrying a TreeSelection whose first element is
		// a NamedElement, or a ClassCastException escapes from run. An empty selection yields
		// null, which is passed on unchecked.
		ObjectPluginAction pluginAction = (ObjectPluginAction) action;
		TreeSelection selection = (TreeSelection) pluginAction.getSelection();
		NamedElement namedElement = (NamedElement) selection.getFirstElement();

		ModelDefectDetection.getDefault().removeInElement(namedElement, 8);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		action.setEnabled(ModelDefectDetectionUI.isUMLEditorActive());
	}

	public void dispose() {

	}

}
