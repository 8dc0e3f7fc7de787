/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.uml2.uml.NamedElement;
import org.topcased.modeler.di.model.Diagram;
import org.topcased.modeler.edit.DiagramEditPart;

/**
 * A class diagram: the nodes of a package's elements.
 */
public class ClassDiagramEditPart extends DiagramEditPart {

	public ClassDiagramEditPart(Diagram model) {
		super(model);
	}

	/**
	 * @return the name of the package the diagram shows
	 */
	protected String getHeaderDiagram() {
		return getEObject() instanceof NamedElement && ((NamedElement) getEObject()).getName() != null
				? ((NamedElement) getEObject()).getName() : "";
	}
}
