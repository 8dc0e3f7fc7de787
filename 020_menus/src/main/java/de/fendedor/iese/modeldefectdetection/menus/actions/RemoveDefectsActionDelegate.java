/*
 * Stateless menu action that calls removeAnnotationsInActiveProject on the ModelDefectDetection
 * singleton with the fixed value 1. It is enabled only while a UML editor is active.
 */
package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.menus.ModelDefectDetectionUI;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class RemoveDefectsActionDelegate implements
		IWorkbenchWindowActionDelegate {

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {
		ModelDefectDetection.getDefault().removeAnnotationsInActiveProject(1);

	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Enablement is recomputed on every selection change, and the selection itself is ignored.
		action.setEnabled(ModelDefectDetectionUI.isUMLEditorActive());
	}

	public void dispose() {
	}

}
