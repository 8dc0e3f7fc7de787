package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.menus.ModelDefectDetectionUI;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.internal.ObjectPluginAction;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;

/**
 * Controls the removal of all annotations of the selected element from the
 * context menu.
 */
public class RemoveAnnotationsInElementAction implements
		IWorkbenchWindowActionDelegate {

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}
	
	/**
	 * Removes all annotations from the selected model element
	 */
	public void run(IAction action) {
		// get the selected model element
		ObjectPluginAction pAction = (ObjectPluginAction) action;
		TreeSelection selection = (TreeSelection) pAction.getSelection();
		// The cast requires a NamedElement even though it is stored as Element; other selected
		// elements throw ClassCastException.
		Element activeModelElement = (NamedElement) selection
				.getFirstElement();
		// Uses the same 63 as removing all annotations in the project, limited here to this
		// element.
		ModelDefectDetection.getDefault().removeInElement(activeModelElement,
				63);
	}

	// -------------------------------------------
	// ---------- Action SelectionChanged ---------
	// -------------------------------------------

	public void selectionChanged(IAction action, ISelection selection) {
		action.setEnabled(ModelDefectDetectionUI.isUMLEditorActive());
	}

}
