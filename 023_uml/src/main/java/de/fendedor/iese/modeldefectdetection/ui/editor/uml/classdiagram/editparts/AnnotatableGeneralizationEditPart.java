/*
 * Adds annotation markers to a generalization edge. When visualization applies, two annotation
 * parts become children of the connection, one near its source end and one near its target end,
 * and the edge figure is also told to show or hide its own annotation visuals. createChild records
 * which part belongs to which end. GEF calls createChild before addChildVisual, which reads those
 * records to choose the endpoint. Meta-information events refresh both the children and the
 * visuals.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatableGeneralizationFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IAnnotationVisualsFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.uml2.uml.Element;
import org.topcased.modeler.di.model.GraphEdge;
import org.topcased.modeler.uml.classdiagram.edit.GeneralizationEditPart;

public class AnnotatableGeneralizationEditPart extends GeneralizationEditPart {

	/**
	 * These are two distinct sentinel objects, so GEF keeps two separate annotation parts for the
	 * edge.
	 */
	private Object edgeStartAnnotationModel = new Object();
	private Object edgeEndAnnotationModel = new Object();
	/**
	 * Set by createChild and compared in addChildVisual to decide which end of the connection a
	 * child figure is attached to.
	 */
	private AnnotationEditPart edgeStartAnnotationEditPart = null;
	private AnnotationEditPart edgeEndAnnotationEditPart = null;

	public AnnotatableGeneralizationEditPart(GraphEdge model) {
		super(model);
	}

	@Override
	public void activate() {
		super.activate();
		if (getEObject() != null) {
			getMetaInformationManager().addListener(
					getMetaInformationListener());
		}

	}

	@Override
	public void deactivate() {
		if (getEObject() != null) {
			getMetaInformationManager()
					.removeListener(getMetaInformationListener());
		}
		super.deactivate();
	}

	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();

		if (showAnnotationVisualization()) {
			children.add(edgeStartAnnotationModel);
			children.add(edgeEndAnnotationModel);
		}

		// The edge has no other children. When visualization is off, the list is empty, and a
		// refresh removes both annotation parts.
		return children;
	}

	protected void addChildVisual(EditPart childEditPart, int index) {
		IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
		ConnectionEndpointLocator constraint = null;
		// ConnectionEndpointLocator with false attaches to the source end and with true to the
		// target end. The source marker sits 4 pixels along from its end and the target marker 16
		// pixels, both with no sideways offset.
		if (childEditPart.equals(edgeStartAnnotationEditPart)) {
			constraint = new ConnectionEndpointLocator(
					(Connection) this.getContentPane(), false);
			constraint.setUDistance(4);
			constraint.setVDistance(0);
		} else if (childEditPart.equals(edgeEndAnnotationEditPart)) {
			constraint = new ConnectionEndpointLocator(
					(Connection) this.getContentPane(), true);
			constraint.setUDistance(16);
			constraint.setVDistance(0);
		}
		// Any other child is added with a null constraint.
		this.getContentPane().add(child, constraint);
	}

	public EditPart createChild(Object model) {
		if (model == edgeStartAnnotationModel) {
			// The assignment records the new part for addChildVisual and returns it in the same
			// expression.
			return edgeStartAnnotationEditPart = new AnnotationEditPart(
					getMetaInformationManager().getMetaInformation(),
					Scope.ALL, false, true);
		} else if (model == edgeEndAnnotationModel) {
			return edgeEndAnnotationEditPart = new AnnotationEditPart(
					getMetaInformationManager().getMetaInformation(),
					Scope.ALL, false, true);
		}

		return null;
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		((IAnnotationVisualsFigure) getFigure())
				.showAnnotationVisuals(showAnnotationVisualization());
	}

	private ElementMetaInformationManager manager = new ElementMetaInformationManager() {

		@Override
		protected Element getElement() {
			return (Element) AnnotatableGeneralizationEditPart.this.getEObject();
		}
	};

	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
		public void handleMetaInformationChanged() {
			// Children are refreshed first, and then the edge figure's own annotation visuals.
			refreshChildren();
			refreshVisuals();
		}

		public void handleMetaInformationContainmentChanged() {
			refreshChildren();
			refreshVisuals();
		}
	};

	@Override
	protected IFigure createFigure() {
		IAnnotationVisualsFigure figure = new AnnotatableGeneralizationFigure();
		// Sets the initial state when the figure is made, because no meta-information event may
		// arrive before it is first shown.
		figure.showAnnotationVisuals(showAnnotationVisualization());
		return figure;
	}

	protected boolean showAnnotationVisualization() {
		// Uses the same rule as the other annotatable parts: the global switch must be on and
		// there must be at least one defect, treatment or symptom.
		if (ModelDefectDetection.getDefault()
				.isAnnotationVisualizationEnabled()
				&& (getMetaInformationManager().hasDefects()
						|| getMetaInformationManager().hasTreatments() || getMetaInformationManager()
						.hasSymptoms())) {
			return true;
		}
		return false;
	}

	protected IMetaInformationListener getMetaInformationListener() {
		return metaInformationListener;
	}

	protected ElementMetaInformationManager getMetaInformationManager() {
		return manager;
	}
}
