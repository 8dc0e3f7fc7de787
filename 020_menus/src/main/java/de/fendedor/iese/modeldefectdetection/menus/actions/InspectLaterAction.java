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
 * Action delegate that marks the element selected in the model tree for later
 * inspection. This calls the Model Defect Detection Class
 */
public class InspectLaterAction implements IWorkbenchWindowActionDelegate,
		IViewActionDelegate {

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	/**
	 * Marks the selected model element for later inspection.
	 */
	public void run(IAction action) {
		// The casts assume the action comes from an object contribution on a tree viewer; any
		// other action or selection type throws ClassCastException.
		ObjectPluginAction pAction = (ObjectPluginAction) action;
		TreeSelection selection = (TreeSelection) pAction.getSelection();
		// Only the first selected element is handled, and it must be a UML Element.
		Element uElement = (Element) selection.getFirstElement();
		ModelDefectDetection.getDefault().inspectLater(uElement);
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void init(IViewPart view) {
	}
}
