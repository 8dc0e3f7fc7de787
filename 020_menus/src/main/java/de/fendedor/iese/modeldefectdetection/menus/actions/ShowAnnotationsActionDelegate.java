/*
 * Toggle action that stores the action's checked state as the annotation visualization flag in
 * ModelDefectDetection. When that flag changes, it walks every open UML editor and tells the meta
 * information registry of each diagram's root UML element that all containments changed.
 */
package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.menus.ModelDefectDetectionUI;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.uml2.uml.Element;
import org.topcased.modeler.edit.DiagramEditPart;
import org.topcased.modeler.uml.editor.UMLEditor;

public class ShowAnnotationsActionDelegate implements
		IWorkbenchWindowActionDelegate {

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {

		// Nothing happens when the stored flag already equals the checked state, so a run without
		// a real change triggers no notification.
		if (ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled() != action
				.isChecked()) {
			// The flag is set before any editor is notified, so code that reads it during the
			// notifications sees the new value.
			ModelDefectDetection.getDefault().setAnnotationVisualizationEnabled(
					action.isChecked());

			UMLEditor[] openUMLEditors = ModelDefectDetectionUI
					.getOpenUMLEditors();

			// refresh the annotations shown in every open diagram
			for (int i = 0; i < openUMLEditors.length; i++) {

				// Only editors whose root contents is a DiagramEditPart backed by a UML Element
				// take part. All other editors are skipped silently.
				EditPart root = openUMLEditors[i].getRootEditPart().getContents();
				if (root instanceof DiagramEditPart) {
					EObject object = ((DiagramEditPart) root).getEObject();
					if (object instanceof Element) {
						Element element = (Element) object;
						MetaInformationRegistry informationRegistry = MetaInformationRegistry
								.getInstance(element);
						// getInstance may return null, and such diagrams are skipped instead of
						// failing the loop.
						if (informationRegistry != null) {
							informationRegistry
									.notifyAllMetaInformationContainmentChanged();
						}
					}
				}
			}

		}

	}

	public void dispose() {

	}

	public void selectionChanged(IAction action, ISelection selection) {
		action.setEnabled(ModelDefectDetectionUI.isUMLEditorActive());
	}

}
