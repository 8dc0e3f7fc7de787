/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.uml2.uml.PackageImport;
import org.eclipse.uml2.uml.VisibilityKind;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.uml.classdiagram.figures.PackageImportFigure;
import org.topcased.modeler.di.model.GraphEdge;

/**
 * A package import.
 */
public class PackageImportEditPart extends org.topcased.modeler.edit.EMFGraphEdgeEditPart {

	public PackageImportEditPart(GraphEdge model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new PackageImportFigure();
	}

	protected void refreshVisuals() {
		((Label) ((PackageImportFigure) getFigure()).getVisibilityEdgeObjectFigure()).setText(((PackageImport) getEObject()).getVisibility() == VisibilityKind.PRIVATE_LITERAL ? "\u00abaccess\u00bb" : "\u00abimport\u00bb");
	}
}
