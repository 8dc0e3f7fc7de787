package de.fendedor.iese.modeldefectdetection.menus;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.topcased.modeler.uml.editor.UMLEditor;

/**
 * What the menus ask of the workbench: whether a UML editor is active, and the open UML editors.
 */
public final class ModelDefectDetectionUI {

	private ModelDefectDetectionUI() {
	}

	private static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// No active window, for example outside the UI thread, gives a null page.
		return window == null ? null : window.getActivePage();
	}

	public static boolean isUMLEditorActive() {
		IWorkbenchPage page = getActivePage();
		return page != null && page.getActiveEditor() instanceof UMLEditor;
	}

	/**
	 * @return the UML editors open in the active page; never null
	 */
	public static UMLEditor[] getOpenUMLEditors() {
		List<UMLEditor> editors = new ArrayList<UMLEditor>();
		IWorkbenchPage page = getActivePage();
		if (page != null) {
			for (IEditorReference reference : page.getEditorReferences()) {
				// False keeps editors that were never restored unopened; they are skipped rather
				// than created.
				IEditorPart editor = reference.getEditor(false);
				if (editor instanceof UMLEditor) {
					editors.add((UMLEditor) editor);
				}
			}
		}
		return editors.toArray(new UMLEditor[editors.size()]);
	}
}
