/*
 * Walks all projects in the workspace root and passes each open project with the Topcased nature
 * to ModelDefectDetection.scanProject, one after another. The action is enabled only while a UML
 * editor is active.
 */
package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.menus.ModelDefectDetectionUI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ScanAllProjectsActionDelegate implements IWorkbenchWindowActionDelegate{

	public void init(IWorkbenchWindow window) {
		
	}
	
	public void run(IAction action) {
		
		IWorkspace workSpace = ResourcesPlugin.getWorkspace();
		IProject[] projects = workSpace.getRoot().getProjects();
		
		for (IProject project : projects) {
			try {
				// isOpen is tested before hasNature because hasNature throws CoreException for a
				// closed project. The null test guards against an empty array entry.
				if (project != null && project.isOpen() && project.hasNature("org.topcased.core.topcasednature")) {
					ModelDefectDetection.getDefault().scanProject(project);
				}
			} catch (CoreException e) {
				// A failure on one project is only printed, so the loop continues with the
				// remaining projects.
				e.printStackTrace();
			}
		}
		
	}

	public void selectionChanged(IAction action, ISelection selection) {
		action.setEnabled(ModelDefectDetectionUI.isUMLEditorActive());
	}

	public void dispose() {
	}

}
