/*
 * Gives plain association edges the same annotation markers as the association-class part: while
 * visualization is enabled and the association has defects, treatments or symptoms, two annotation
 * edit parts sit at the source and target ends. The model children are only those two
 * placeholders. createChild returns null for any other model, and addChildVisual adds every child
 * figure to the connection itself. The listener follows activate and deactivate, and each
 * meta-information change refreshes children and visuals.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatableAssociationFigure;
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
import org.topcased.modeler.uml.classdiagram.edit.AssociationEditPart;

/**
 * @category EditPart
 */
public class AnnotatableAssociationEditPart extends AssociationEditPart {

    /**
     * Identity key only; createChild matches it with ==.
     */
    private Object edgeStartModel = new Object();

    private Object edgeEndModel = new Object();

    /**
     * Set in createChild so addChildVisual can tell which end a new figure belongs to.
     */
    private AnnotationEditPart edgeStartEditPart = null;

    private AnnotationEditPart edgeEndEditPart = null;

    /**
     * Creates a new AnnotatableAssociationEditPart with the given model.
     * 
     * @param model the model this edit part is responsible for
     */
    public AnnotatableAssociationEditPart(GraphEdge model) {
	super(model);
    }

    @Override
    public void activate() {
	super.activate();
	if (getEObject() != null) {
	    getMetaInformationManager().addListener(getMetaInformationListener());
	}
    }

    @Override
    public void deactivate() {
	if (getEObject() != null) {
	    getMetaInformationManager().removeListener(getMetaInformationListener());
	}
	super.deactivate();
    }

    @Override
    protected List<Object> getModelChildren() {
	// Capacity 2 fits the at most two placeholders; contained diagram elements are not listed, so
	// this edge gets no other child parts.
	List<Object> children = new ArrayList<Object>(2);
	if (showAnnotationVisualization()) {
	    children.add(edgeStartModel);
	    children.add(edgeEndModel);
	}
	return children;
    }

    @Override
    protected void addChildVisual(EditPart childEditPart, int index) {
	// The figure is fetched for every child; one that matches neither stored part is added to the
	// connection with a null constraint.
	IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
	ConnectionEndpointLocator constraint = null;
	if (childEditPart.equals(this.edgeStartEditPart)) {
	    constraint = new ConnectionEndpointLocator((Connection) getContentPane(), false);
	    constraint.setUDistance(4);
	    constraint.setVDistance(0);
	} else if (childEditPart.equals(this.edgeEndEditPart)) {
	    // true selects the target end, false above the source end; both are offset 4 pixels along
	    // the line and 0 pixels off it.
	    constraint = new ConnectionEndpointLocator((Connection) getContentPane(), true);
	    constraint.setUDistance(4);
	    constraint.setVDistance(0);
	}
	getContentPane().add(child, constraint);
    }

    public EditPart createChild(Object model) {
	if (model == edgeStartModel) {
	    return this.edgeStartEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(),
		    Scope.ALL, false, true);
	} else if (model == edgeEndModel) {
	    return this.edgeEndEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(),
		    Scope.ALL, false, true);
	} else {
	    // getModelChildren yields only the two placeholders, so no other model arrives here from
	    // it.
	    return null;
	}
    }

    @Override
    protected IFigure createFigure() {
	IAnnotationVisualsFigure figure = new AnnotatableAssociationFigure();
	figure.showAnnotationVisuals(showAnnotationVisualization());
	return figure;
    }

    @Override
    protected void refreshVisuals() {
	super.refreshVisuals();
	((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
    }

    /**
     * True only with the global switch on and at least one of defects, treatments or symptoms
     * present; enabled with only treatments gives true.
     */
    protected boolean showAnnotationVisualization() {
	if (!ModelDefectDetection.getDefault()
	 .isAnnotationVisualizationEnabled()) {
	    return false;
	} else if (!getMetaInformationManager()
	 .hasDefects() && !getMetaInformationManager()
	 .hasTreatments() && !getMetaInformationManager()
	 .hasSymptoms()) {
	    return false;
	}
	return true;
    }

    /**
     * Refreshing children first adds or removes the end annotations, then refreshing visuals
     * updates the figure flag.
     */
    private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
	public void handleMetaInformationContainmentChanged() {
	    refreshChildren(); // note: triggers layout of children
	    refreshVisuals(); // note: for figure refresh
	}

	public void handleMetaInformationChanged() {
	    refreshChildren(); // note: triggers layout of children
	    refreshVisuals(); // note: for figure refresh
	}
    };

    protected IMetaInformationListener getMetaInformationListener() {
	return metaInformationListener;
    }

    /**
     * The element is read through getEObject on every call, so it tracks this part's current
     * model.
     */
    private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
	@Override
	protected Element getElement() {
	    return (Element) AnnotatableAssociationEditPart.this.getEObject();
	}
    };

    protected ElementMetaInformationManager getMetaInformationManager() {
	return manager;
    }
}
