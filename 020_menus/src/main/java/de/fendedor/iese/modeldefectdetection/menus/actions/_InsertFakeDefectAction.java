/*
 * Passes the UML element first selected in a tree view to ModelDefectDetection.insertFakeDefect.
 * It implements both the window and the view action delegate interfaces, keeps no state and never
 * changes its own enablement.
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

public class _InsertFakeDefectAction implements IWorkbenchWindowActionDelegate,
		IViewActionDelegate {

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {

		// The casts require an ObjectPluginAction with a TreeSelection whose first element is an
		// Element, or a ClassCastException escapes. An empty selection passes null on.
		ObjectPluginAction pluginAction = (ObjectPluginAction) action;
		TreeSelection selection = (TreeSelection) pluginAction.getSelection();
		Element element = (Element) selection.getFirstElement();
		ModelDefectDetection.getDefault().insertFakeDefect(element);
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}

	public void dispose() {

	}

	public void init(IViewPart view) {

	}

}
