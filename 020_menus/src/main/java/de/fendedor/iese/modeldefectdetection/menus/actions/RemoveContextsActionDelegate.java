package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.menus.ModelDefectDetectionUI;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Controls the removal of the context factors from the whole model in the
 * context menu.
 */
public class RemoveContextsActionDelegate implements
		IWorkbenchWindowActionDelegate {

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	/**
	 * Removes all context factors from the active project
	 */
	public void run(IAction action) {
		// Passes 16 where removing all annotations passes 63, so only the context annotations are
		// removed.
		ModelDefectDetection.getDefault().removeAnnotationsInActiveProject(16);
	}

	// -------------------------------------------
	// ---------- Action SelectionChanged ---------
	// -------------------------------------------

	public void selectionChanged(IAction action, ISelection selection) {
		action.setEnabled(ModelDefectDetectionUI.isUMLEditorActive());
	}
}
