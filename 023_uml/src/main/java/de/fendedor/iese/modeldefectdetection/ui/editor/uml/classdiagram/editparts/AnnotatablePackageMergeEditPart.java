package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatablePackageMergeFigure;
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
import org.topcased.modeler.uml.classdiagram.edit.PackageMergeEditPart;

/**
 * EditPart to edit a &lt;&lt;merge&gt;&gt; package relation (PackageMerge) in a
 * class diagram.
 * 
 */
public class AnnotatablePackageMergeEditPart extends PackageMergeEditPart {

	/** Dummy object, used as EdgeSource. */
	private Object edgeStartModel;
	/** Dummy object, used as EdgeTarget. */
	private Object edgeEndModel;
	/** EditPart for edgeStartModel. */
	private AnnotationEditPart edgeStartEditPart;
	/** EditPart for edgeEndModel. */
	private AnnotationEditPart edgeEndEditPart;
	
	/** The meta-information manager that is responsible for the registered element. */
	private ElementMetaInformationManager  manager = new ElementMetaInformationManager() {
		protected Element getElement() {
			// The cast assumes the edit part's EObject is a UML Element; any other model type
			// fails here with a ClassCastException.
			return (Element)AnnotatablePackageMergeEditPart.this.getEObject();
		}
	};
	
	/** Listens for meta-information modifications of the registered element. */
	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {

		public void handleMetaInformationChanged() {
			// Children go first so the endpoint annotation parts are added or removed before the
			// figure's annotation visuals are toggled to match.
			AnnotatablePackageMergeEditPart.this.refreshChildren();
			AnnotatablePackageMergeEditPart.this.refreshVisuals();
		}

		public void handleMetaInformationContainmentChanged() {
			AnnotatablePackageMergeEditPart.this.refreshChildren();
			AnnotatablePackageMergeEditPart.this.refreshVisuals();
		}
	};

	
	/**
	 * Creates a new {@link AnnotatablePackageMergeEditPart} 
	 * for a {@code <<merge>>} package relation edge in a class diagram.
	 * 
	 * @param model
	 *            the EObject to edit
	 */
	public AnnotatablePackageMergeEditPart(GraphEdge model) {
		super(model);
		// Plain Objects serve only as identity keys: createChild and addChildVisual compare them
		// with == and equals, so each instance must stay the same for the part's lifetime.
		this.edgeStartModel = new Object();
		this.edgeEndModel = new Object();
		this.edgeStartEditPart = null;
		this.edgeEndEditPart = null;
	}

	/**
	 * Called by the framework to activate this edit part (i.e. start firing
	 * events indicating that the model object has changed).
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#activate()
	 */
	public void activate() {
		super.activate();
		// Without an EObject there is no element to watch, so no listener is registered;
		// deactivate applies the same check, which keeps add and remove paired.
		if (getEObject() != null) {
			// Register meta-information listener
			getMetaInformationManager().addListener(getMetaInformationListener());
		}
	}
	
	/**
	 * Called by the framework to deactivate this edit part.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractEditPart#deactivate()
	 */
	public void deactivate() {
		// The listener is removed before super.deactivate so no refresh can reach a part that is
		// already shutting down.
		if (getEObject() != null) {
			// Deregister meta-information listener
			getMetaInformationManager().removeListener(getMetaInformationListener());
		}
		super.deactivate();
	}		

	
	/**
	 * Adds edgeEndModel, edgeStartModel as children.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelChildren()
	 */
	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		
		// Both endpoint models are added or neither; when visualization is off, the connection has
		// no annotation children at all.
		if (this.showAnnotationVisualization()) {
			children.add(this.edgeStartModel);
			children.add(this.edgeEndModel);
		}

		return children;
	}

	
	/**
	 * Add figure of EditPart toAdd as Child with constraint.
	 * 
	 * @param childEditPart
	 *            part to add as child
	 * @param index
	 *            index
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#addChildVisual(org.eclipse.gef.EditPart, int)
	 */
	protected void addChildVisual(EditPart childEditPart, int index) {
		IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
		ConnectionEndpointLocator constraint = null;

		// The child edit parts are matched by identity against those stored in createChild, so
		// createChild must run before this method for a constraint to be found.
		if (childEditPart.equals(this.edgeStartEditPart)) {
			// The start annotation sits 4 pixels along the connection from its source end, and the
			// end annotation 12 pixels from its target end, both with no sideways offset.
			constraint = new ConnectionEndpointLocator(
					(Connection) this.getContentPane(), false);
			constraint.setUDistance(4);
			constraint.setVDistance(0);
		} else if (childEditPart.equals(this.edgeEndEditPart)) {
			constraint = new ConnectionEndpointLocator(
					(Connection) this.getContentPane(), true);
			constraint.setUDistance(12);
			constraint.setVDistance(0);
		}

		// For any other child the constraint stays null and the figure is added with no locator.
		getContentPane().add(child, constraint);
	}

	
	/**
	 * Creates the edit parts for the registered dummy elements.
	 * 
	 * @see PackageMergeEditPart#createChild
	 */
	public EditPart createChild(Object model) {
		// Only the two dummy models are handled; any other model yields null instead of going to
		// the superclass.
		if (model == this.edgeStartModel) {
			this.edgeStartEditPart = 
				new AnnotationEditPart(this.getMetaInformationManager().getMetaInformation(),
						Scope.ALL, false, true);
			return this.edgeStartEditPart;
		}
		else if (model == this.edgeEndModel) {
			this.edgeEndEditPart = 
				new AnnotationEditPart(this.getMetaInformationManager().getMetaInformation(),
						Scope.ALL, false, true);
			return this.edgeEndEditPart;
		}
		
		return null;
	}


	/**
	 * @see PackageMergeEditPart#createFigure
	 */
	protected IFigure createFigure() {
		IAnnotationVisualsFigure figure = new AnnotatablePackageMergeFigure();
		// The figure's initial state must match getModelChildren, which uses the same check, so
		// the visuals and the child parts agree.
		figure.showAnnotationVisuals(this.showAnnotationVisualization());
		return figure;
	}
	
	
	/**
	 * @see PackageMergeEditPart#refreshVisuals
	 */
	protected void refreshVisuals() {
		super.refreshVisuals();	
		((IAnnotationVisualsFigure) this.getFigure()).showAnnotationVisuals(this.showAnnotationVisualization());
	}
	
	
	/**
	 * Returns true if the annotation visualization state is enabled and the registered element 
	 * has defect, treatment or symptom meta-information; false else.
	 */
	protected boolean showAnnotationVisualization() {
		// Visualization needs both the global switch and at least one defect, treatment or symptom
		// on this element; other meta-information alone does not count.
		if (ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()
				&& (this.getMetaInformationManager().hasDefects() || 
				this.getMetaInformationManager().hasTreatments() ||
				this.getMetaInformationManager().hasSymptoms())) {
			
			return true;
		} 
		else {
			return false;
		}		
	}
			
			
	/**
	 * @return the metaInformationListener
	 */
	protected IMetaInformationListener getMetaInformationListener() {
		return metaInformationListener;
	}
	
	
	/**
	 * @return the meta-information manager that is responsible 
	 * for the registered element
	 */
	protected ElementMetaInformationManager getMetaInformationManager() {
		return this.manager;
	}

}
