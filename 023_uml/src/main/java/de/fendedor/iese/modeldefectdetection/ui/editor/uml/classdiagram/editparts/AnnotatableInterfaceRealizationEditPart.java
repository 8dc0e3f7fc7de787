package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatableInterfaceRealizationFigure;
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
import org.topcased.modeler.uml.classdiagram.edit.InterfaceRealizationEditPart;

/**
 * This edit part represents a high-level correspondence between definitional and implementational UML model elements.
 * 
 * Additionally this edit part is responsible for the visualization of design defects.
 */
public class AnnotatableInterfaceRealizationEditPart extends InterfaceRealizationEditPart {

	/**
	 * The meta information start model
	 */
	private Object edgeStartModel = new Object();

	/**
	 * The meta information end model
	 */
	private Object edgeEndModel = new Object();

	/**
	 * The meta information start edit part
	 */
	private AnnotationEditPart edgeStartEditPart = null;

	/**
	 * The meta information end edit part
	 */
	private AnnotationEditPart edgeEndEditPart = null;

	/**
	 * The element meta information manager
	 */
	private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
		@Override
		protected Element getElement() {
			return (Element) getEObject();
		}
	};

	/**
	 * The meta information listener
	 */
	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
		@Override
		public void handleMetaInformationChanged() {
			// Children are rebuilt first, since whether the annotation children exist depends on
			// the meta information.
			refreshChildren();
			refreshVisuals();
		}

		@Override
		public void handleMetaInformationContainmentChanged() {
			refreshChildren();
			refreshVisuals();
		}
	};

	/**
	 * Constructor
	 * 
	 * @param model
	 *            the model
	 */
	public AnnotatableInterfaceRealizationEditPart(GraphEdge model) {
		super(model);
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceRealizationEditPart#activate()
	 */
	@Override
	public void activate() {
		super.activate();
		if (getEObject() != null) {
			getMetaInformationManager().addListener(getMetaInformationListener());
		}
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceRealizationEditPart#deactivate()
	 */
	@Override
	public void deactivate() {
		if (getEObject() != null) {
			getMetaInformationManager().removeListener(getMetaInformationListener());
		}
		super.deactivate();
	}

	/**
	 * Returns the start and end annotation models if the annotation visualization should be shown, otherwise no
	 * children.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	@Override
	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		// Two annotation children exist only while visualization is shown. Otherwise the edge has
		// none.
		if (showAnnotationVisualization()) {
			children.add(edgeStartModel);
			children.add(edgeEndModel);
		}
		return children;
	}

	@Override
	protected void addChildVisual(EditPart childEditPart, int index) {
		// The start and end annotations are anchored to opposite ends of the connection. Any other
		// child gets a null constraint.
		IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
		ConnectionEndpointLocator constraint = null;
		if (childEditPart.equals(edgeStartEditPart)) {
			// A false flag anchors at the source end: 4 pixels along the edge and 0 pixels
			// sideways.
			constraint = new ConnectionEndpointLocator((Connection) getContentPane(), false);
			constraint.setUDistance(4);
			constraint.setVDistance(0);
		} else if (childEditPart.equals(edgeEndEditPart)) {
			// A true flag anchors at the target end, 16 pixels along the edge. That larger offset
			// appears to clear the realization arrowhead.
			constraint = new ConnectionEndpointLocator((Connection) getContentPane(), true);
			constraint.setUDistance(16);
			constraint.setVDistance(0);
		}
		getContentPane().add(child, constraint);
	}

	@Override
	public EditPart createChild(Object model) {
		// Identity check against the placeholder objects. Any other model yields a null edit part.
		if (model == edgeStartModel) {
			// Both ends display the same meta information with identical parameters. Only their
			// anchor position differs.
			edgeStartEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(),
					Scope.ALL, false, true);
			return edgeStartEditPart;
		} else if (model == edgeEndModel) {
			edgeEndEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(),
					Scope.ALL, false, true);
			return edgeEndEditPart;
		}
		return null;
	}

	@Override
	protected IFigure createFigure() {
		// The annotation state is applied at creation, before any refresh.
		final IAnnotationVisualsFigure figure = new AnnotatableInterfaceRealizationFigure();
		figure.showAnnotationVisuals(showAnnotationVisualization());
		return figure;
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
	}

	/**
	 * Determines whether the annotation visualization should be shown.
	 * 
	 * Visualization will be shown if all of this conditions are met:
	 * <ul>
	 * <li>visualization is enabled in project options</li>
	 * <li>th element has one or more design defects, treatments or symptoms</li>
	 * </ul>
	 * 
	 * @return <code>true</code> if the annotation visualization should be shown, otherwise <code>false</code>
	 */
	protected boolean showAnnotationVisualization() {
		// annotation visualization is not enabled in project options
		if (!ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()) {
			return false;
		}

		// determine if the element has one or more design defects, treatments or symptoms
		ElementMetaInformationManager em = getMetaInformationManager();
		// Any defect, treatment or symptom is enough to show the visualization.
		if (em.hasDefects() || em.hasTreatments() || em.hasSymptoms()) {
			return true;
		}
		return false;
	}

	/**
	 * Getter for the meta information listener
	 * 
	 * @return the meta information listener
	 */
	protected IMetaInformationListener getMetaInformationListener() {
		return metaInformationListener;
	}

	/**
	 * Getter for the element meta information manager
	 * 
	 * @return the element meta information manager
	 */
	protected ElementMetaInformationManager getMetaInformationManager() {
		return manager;
	}
}
