/*
 * Hands the UML element first selected in a tree view to ModelDefectDetection.scanElement. It
 * implements both the window and the view action delegate interfaces and leaves every lifecycle
 * method empty.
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
import org.eclipse.uml2.uml.NamedElement;

public class ScanElementAction implements IWorkbenchWindowActionDelegate,
		IViewActionDelegate {

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {

		// The casts require an ObjectPluginAction with a TreeSelection whose first element is a
		// NamedElement, or a ClassCastException escapes. An empty selection passes null on.
		ObjectPluginAction pluginAction = (ObjectPluginAction) action;
		TreeSelection selection = (TreeSelection) pluginAction.getSelection();
		NamedElement namedElement = (NamedElement) selection.getFirstElement();

		ModelDefectDetection.getDefault().scanElement(namedElement);
	}

	/**
	 * Unlike the remove actions, this class never changes the action's enabled state.
	 */
	public void selectionChanged(IAction action, ISelection selection) {

	}

	public void dispose() {

	}

	public void init(IViewPart view) {

	}

}
