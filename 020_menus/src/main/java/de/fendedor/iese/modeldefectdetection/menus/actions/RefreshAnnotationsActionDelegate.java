package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.menus.ModelDefectDetectionUI;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.uml2.uml.Element;
import org.topcased.modeler.uml.editor.UMLEditor;
import org.topcased.modeler.utils.Utils;

/**
 * Manually refreshes the annotations of the model shown in the active UML
 * editor.
 */
public class RefreshAnnotationsActionDelegate implements
		IWorkbenchWindowActionDelegate {
	MetaInformationRegistry registry = null;

	IWorkbenchWindow window = null;

	/**
	 * Clears the registry reference.
	 */
	public void dispose() {
		registry = null;
	}

	/**
	 * Stores the Current Workbench Window as new window object
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * Refreshes the meta information registry of the model shown in the
	 * active UML editor.
	 */
	public void run(IAction action) {
		// The page is null when the window has no active page; then nothing is refreshed.
		IWorkbenchPage activePage = window.getActivePage();
		if (activePage != null) {
			// Only Topcased UML editors are handled; any other active editor is ignored.
			if (activePage.getActiveEditor() instanceof UMLEditor) {
				UMLEditor editor = (UMLEditor) activePage.getActiveEditor();
				// get the model element of the active diagram
				EObject modelObject = Utils.getElement(editor
						.getActiveDiagram());
				// Only refreshes when the diagram's model object is a UML Element; other EObjects
				// are skipped. A null object here would throw NullPointerException.
				if ((Element.class).isAssignableFrom(modelObject.getClass())) {
					Element currentModelElement = (Element) modelObject;
					// Kept in a field so dispose can drop the reference.
					registry = MetaInformationRegistry
							.getInstance(currentModelElement);
					registry.refresh();
				}
			}
		}
	}

	/**
	 * Whenever the selection is changed, the action is enabled only if a UML
	 * editor is active.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Enabling depends only on the active editor, not on the selection.
		action.setEnabled(ModelDefectDetectionUI.isUMLEditorActive());
	}
}
