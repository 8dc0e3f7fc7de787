/*
 * Builds a workspace problem marker from the first defect recorded for the UML element first
 * selected in a tree view. A ModelMetaInformationManager bound to that element's model looks up
 * its quality meta information. The defect's description, priority, severity, classification and
 * first affected quality aspect then become marker attributes, with naming details added for named
 * elements. Failures inside the try block are only printed.
 */
package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.metainformation.manager.ModelMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.internal.ObjectPluginAction;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.NamedElement;

public class _TestMarkerAction implements IWorkbenchWindowActionDelegate,
		IViewActionDelegate {

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {

		// These casts sit outside the try, so a wrong selection type throws out of run instead of
		// being printed.
		ObjectPluginAction pluginAction = (ObjectPluginAction) action;
		TreeSelection selection = (TreeSelection) pluginAction.getSelection();
		final Element element = (Element) selection.getFirstElement();
		
		try {
			// The model is read once into a final local so that the anonymous manager below can
			// return it.
			final Model model = element.getModel();
			// The anonymous subclass overrides only getModel, which binds the manager to this
			// element's model.
			ModelMetaInformationManager infoManager = new ModelMetaInformationManager() {

				@Override
				public Model getModel() {
					return model;
				}
				
			};
			IQualityMetaInformation qmi = infoManager.getMetaInformation(element);
			// Only the first defect is used; with no defects, get(0) throws and the broad catch
			// below prints it before any marker exists.
			IDefect defect = qmi.getDefects().get(0);
			// The marker is created on the workspace root rather than on a file, and it exists
			// before any attribute is set. An exception further down therefore leaves a partly
			// filled marker behind.
			IMarker marker = ResourcesPlugin.getWorkspace().getRoot().createMarker("org.eclipse.core.resources.problemmarker");
			
			marker.setAttribute(IMarker.MESSAGE, defect.getDescription());
			marker.setAttribute(IMarker.PRIORITY, defect.getPriority());
			marker.setAttribute(IMarker.SEVERITY, defect.getSeverity());
			// The creation time is stored as text in the default locale: day, full month name and
			// year separated by dots, then the 24-hour time.
			SimpleDateFormat df = new SimpleDateFormat("dd.MMMM.yyyy HH:mm:ss");
			Date current = new Date();
			marker.setAttribute("Created", df.format(current));

			// Location, Path and Resource are set only for named elements, so other elements get a
			// marker without them.
			if (element instanceof NamedElement) {
				NamedElement namedElement = (NamedElement) element;
				marker.setAttribute(IMarker.LOCATION, namedElement.getName());
				marker.setAttribute("Path", namedElement.getQualifiedName());
				marker.setAttribute("Resource", namedElement.getName());
			}

				marker.setAttribute("Classification", defect.getClassification());
				// Only the first affected quality aspect is recorded. An empty list throws at this
				// point, after every other attribute has already been set.
				marker.setAttribute("AffectedQualities", defect.getAffectedQualityAspects().get(0).getName());
		} catch (Exception ex) {
			// Errors go only to standard error, so the user sees no message, and any marker
			// already created stays in the workspace.
			ex.printStackTrace();
		}
		
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}

	public void dispose() {

	}

	public void init(IViewPart view) {

	}

}
