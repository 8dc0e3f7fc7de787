/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.uml.classdiagram.figures.PackageMergeFigure;
import org.topcased.modeler.di.model.GraphEdge;

/**
 * A package merge.
 */
public class PackageMergeEditPart extends org.topcased.modeler.edit.EMFGraphEdgeEditPart {

	public PackageMergeEditPart(GraphEdge model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new PackageMergeFigure();
	}

	protected void refreshVisuals() {
		((Label) ((PackageMergeFigure) getFigure()).getMergeEdgeObjectFigure()).setText("\u00abmerge\u00bb");
	}
}
