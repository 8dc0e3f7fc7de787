package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.menus.ModelDefectDetectionUI;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Controls the Remove Anomalies from whole model function in the context menu.
 */
public class RemoveAnnotationsActionDelegate implements
		IWorkbenchWindowActionDelegate {

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	/**
	 * Removes all annotations from the active project
	 */
	public void run(IAction action) {
		// Passes 63 while removing contexts passes 16; the number chooses which annotations are
		// removed.
		ModelDefectDetection.getDefault().removeAnnotationsInActiveProject(63);
	}

	// -------------------------------------------
	// ---------- Action SelectionChanged ---------
	// -------------------------------------------

	public void selectionChanged(IAction action, ISelection selection) {
		action.setEnabled(ModelDefectDetectionUI.isUMLEditorActive());
	}
}
