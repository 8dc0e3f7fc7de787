/*
 * Stand-in for Topcased (its diagram editor), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.editor;

import java.io.IOException;
import java.util.Collections;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.topcased.modeler.di.model.Diagram;
import org.topcased.modeler.utils.Utils;

/**
 * An editor that shows the diagram of a model file, drawn by the edit parts of the diagram
 * configuration registered for the model's root element, and the model's elements as a tree in
 * the outline.
 */
public abstract class Modeler extends EditorPart {

	private final DefaultEditDomain editDomain = new DefaultEditDomain(this);
	private final CommandStackListener dirtyListener = event -> firePropertyChange(PROP_DIRTY);
	private Resource resource;
	private Diagrams diagrams;
	private IConfiguration configuration;
	private ModelerGraphicalViewer viewer;
	private ModelOutlinePage outlinePage;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		if (!(input instanceof IFileEditorInput)) {
			throw new PartInitException("Not a file: " + input.getName());
		}
		URI uri = URI.createPlatformResourceURI(((IFileEditorInput) input).getFile().getFullPath().toString(), true);
		try {
			load(new ResourceSetImpl().getResource(uri, true));
		} catch (RuntimeException e) {
			throw new PartInitException("Cannot load " + uri + ": " + e.getMessage(), e);
		}
		editDomain.getCommandStack().addCommandStackListener(dirtyListener);
	}

	/**
	 * Opens the model of the resource: the diagram of its root package, drawn as the configuration
	 * registered for the root's type says.
	 */
	public void load(Resource resource) throws PartInitException {
		this.resource = resource;
		EObject root = resource.getContents().isEmpty() ? null : resource.getContents().get(0);
		configuration = createConfiguration(root);
		if (configuration == null) {
			throw new PartInitException("No diagram is registered for " + resource.getURI());
		}
		diagrams = new Diagrams(new ClassDiagramBuilder().build((org.eclipse.uml2.uml.Package) root));
	}

	/**
	 * @return the configuration of the first diagram registered for the root element's type
	 */
	private static IConfiguration createConfiguration(EObject root) throws PartInitException {
		for (IConfigurationElement diagram : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.topcased.modeler.diagrams")) {
			for (IConfigurationElement enabled : diagram.getChildren("enableFor")) {
				if (root != null && isInstance(root.getClass(), enabled.getAttribute("class"))) {
					try {
						return (IConfiguration) diagram.createExecutableExtension("configuration");
					} catch (CoreException e) {
						throw new PartInitException(e.getStatus());
					}
				}
			}
		}
		return null;
	}

	private static boolean isInstance(Class<?> type, String className) {
		if (type == null) {
			return false;
		}
		if (type.getName().equals(className)) {
			return true;
		}
		for (Class<?> each : type.getInterfaces()) {
			if (isInstance(each, className)) {
				return true;
			}
		}
		return isInstance(type.getSuperclass(), className);
	}

	public void createPartControl(Composite parent) {
		viewer = new ModelerGraphicalViewer(this);
		viewer.createControl(parent);
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditDomain(editDomain);
		viewer.setEditPartFactory(configuration.getEditPartFactory());
		viewer.setContents(getActiveDiagram());
		getSite().setSelectionProvider(viewer);
	}

	public IConfiguration getActiveConfiguration() {
		return configuration;
	}

	public Diagrams getDiagrams() {
		return diagrams;
	}

	public Diagram getActiveDiagram() {
		return diagrams.getActiveDiagram();
	}

	public RootEditPart getRootEditPart() {
		return viewer.getRootEditPart();
	}

	/**
	 * Selects and reveals the element of this editor's model that has the same place in its file
	 * as the given one, which may come from another load of the same file.
	 */
	public void gotoEObject(EObject object) {
		EObject element = object.eResource() == resource ? object
				: resource.getEObject(object.eResource().getURIFragment(object));
		for (Object each : viewer.getEditPartRegistry().values()) {
			EditPart editPart = (EditPart) each;
			if (editPart.getModel() instanceof org.topcased.modeler.di.model.GraphElement && element != null
					&& Utils.getElement((org.topcased.modeler.di.model.GraphElement) editPart.getModel()) == element
					&& editPart.isSelectable()) {
				viewer.select(editPart);
				viewer.reveal(editPart);
				break;
			}
		}
		if (outlinePage != null && element != null) {
			outlinePage.setSelection(new StructuredSelection(element));
		}
	}

	public <T> T getAdapter(Class<T> type) {
		if (type == IContentOutlinePage.class) {
			if (outlinePage == null) {
				outlinePage = new ModelOutlinePage(resource);
			}
			return type.cast(outlinePage);
		}
		return super.getAdapter(type);
	}

	public boolean isDirty() {
		return editDomain.getCommandStack().isDirty();
	}

	public void doSave(IProgressMonitor monitor) {
		try {
			resource.save(Collections.emptyMap());
			editDomain.getCommandStack().markSaveLocation();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save " + resource.getURI(), e);
		}
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void doSaveAs() {
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
