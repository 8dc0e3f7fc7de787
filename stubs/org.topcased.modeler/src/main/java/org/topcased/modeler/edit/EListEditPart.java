/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A compartment that lists the nodes of the elements of one feature, such as the attributes of a
 * class.
 */
public class EListEditPart extends EMFGraphNodeEditPart {

	private final EStructuralFeature listFeature;

	public EListEditPart(GraphNode model, EStructuralFeature listFeature) {
		super(model);
		this.listFeature = listFeature;
	}

	public EStructuralFeature getListFeature() {
		return listFeature;
	}

	protected IFigure createFigure() {
		Figure figure = new Figure();
		figure.setLayoutManager(new ToolbarLayout());
		return figure;
	}
}
