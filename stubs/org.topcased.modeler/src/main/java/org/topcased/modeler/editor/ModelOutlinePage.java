/*
 * Stand-in for Topcased (its diagram editor), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.editor;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;

/**
 * The model as a tree of its UML elements, with a context menu that other plug-ins contribute to.
 */
public class ModelOutlinePage extends ContentOutlinePage {

	private final Resource resource;

	public ModelOutlinePage(Resource resource) {
		this.resource = resource;
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		getTreeViewer().setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((Resource) input).getContents().toArray();
			}

			public Object[] getChildren(Object parentElement) {
				return parentElement instanceof Element ? ((Element) parentElement).getOwnedElements().toArray()
						: new Object[0];
			}

			public Object getParent(Object element) {
				return ((EObject) element).eContainer();
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		getTreeViewer().setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				String name = element instanceof NamedElement ? ((NamedElement) element).getName() : null;
				return "<" + ((EObject) element).eClass().getName() + ">" + (name == null ? "" : " " + name);
			}
		});
		getTreeViewer().setInput(resource);
		getTreeViewer().expandToLevel(2);
		MenuManager menuManager = new MenuManager("#PopupMenu");
		menuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		getTreeViewer().getTree().setMenu(menuManager.createContextMenu(getTreeViewer().getTree()));
		getSite().registerContextMenu("org.topcased.modeler.outline", menuManager, getTreeViewer());
	}
}
