/*
 * Mirror of the de-emphasize action: run takes the first element of the invoking action's tree
 * selection as a UML element and passes it with 1, not -1, to the shared ModelDefectDetection
 * instance.
 */
package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.internal.ObjectPluginAction;
import org.eclipse.uml2.uml.Element;

/**
 * Action delegate that emphasizes the defects of the element selected in the
 * model tree.
 */
public class EmphasizeDefectsInElementAction implements
		IWorkbenchWindowActionDelegate, IViewActionDelegate {

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	/**
	 * Emphasizes all defects of the selected model element.
	 */
	public void run(IAction action) {
		ObjectPluginAction pAction = (ObjectPluginAction) action;

		TreeSelection selection = (TreeSelection) pAction.getSelection();

		// getFirstElement returns null on an empty selection, and a selected object that is not a
		// UML Element makes this cast throw ClassCastException.
		Element uElement = (Element) selection.getFirstElement();
		ModelDefectDetection.getDefault().emphasizeAllDefects(uElement, 1);
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void init(IViewPart view) {
	}
}
