/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.uml2.uml.NamedElement;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.GraphNode;

/**
 * A node of a model element: a box with its name or, without one, the name of its kind.
 */
public class EMFGraphNodeEditPart extends GraphNodeEditPart {

	public EMFGraphNodeEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		Label label = new Label();
		label.setBorder(new LineBorder());
		return label;
	}

	protected void refreshVisuals() {
		super.refreshVisuals();
		if (getFigure() instanceof Label && getEObject() != null) {
			String name = getEObject() instanceof NamedElement ? ((NamedElement) getEObject()).getName() : null;
			((Label) getFigure()).setText(name != null ? name : getEObject().eClass().getName());
		}
	}
}
