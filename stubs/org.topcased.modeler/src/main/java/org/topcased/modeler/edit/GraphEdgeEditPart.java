/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.topcased.modeler.di.model.GraphEdge;
import org.topcased.modeler.utils.Utils;

/**
 * An edge of a diagram between the edit parts of its source and target.
 */
public class GraphEdgeEditPart extends AbstractConnectionEditPart {

	private final ModelListening modelListening = new ModelListening(this);

	public GraphEdgeEditPart(GraphEdge model) {
		setModel(model);
	}

	public GraphEdge getGraphEdge() {
		return (GraphEdge) getModel();
	}

	public EObject getEObject() {
		return Utils.getElement(getGraphEdge());
	}

	public void activate() {
		super.activate();
		modelListening.start(getEObject());
	}

	public void deactivate() {
		modelListening.stop();
		super.deactivate();
	}

	protected IFigure createFigure() {
		return new PolylineConnection();
	}

	protected void createEditPolicies() {
	}
}
