/*
 * Extends the association-class edge part so that two annotation edit parts sit at the ends of the
 * connection while annotation visualization is enabled and the element's meta-information has
 * defects, treatments or symptoms. The meta-information manager resolves its element from this
 * part's EObject. Its listener is registered in activate and removed in deactivate, and each
 * change refreshes children and visuals. getModelChildren decides whether the two placeholder
 * models appear, and createChild turns them into AnnotationEditPart instances and remembers them.
 * addChildVisual compares against those remembered parts to pin their figures to the connection
 * ends.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatableAssociationClassFigure;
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
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphEdge;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.classdiagram.edit.AssociationClassEditPart;

/**
 * @category EditPart
 */
public class AnnotatableAssociationClassEditPart extends AssociationClassEditPart {

    /**
     * Plain Object used only as an identity key; createChild compares models with ==, so each
     * placeholder maps to exactly one of the two annotation parts.
     */
    private Object edgeStartAnnotationModel = new Object();

    private Object edgeEndAnnotationModel = new Object();

    /**
     * Assigned in createChild and read in addChildVisual, which GEF calls after creating the
     * child, so the equality checks there find the part just made.
     */
    private AnnotationEditPart edgeStartAnnotationEditPart = null;

    private AnnotationEditPart edgeEndAnnotationEditPart = null;

    /**
     * Creates a new AnnotatableAssociationClassEditPart with the given model.
     * 
     * @param model the model this edit part is responsible for
     */
    public AnnotatableAssociationClassEditPart(GraphEdge model) {
	super(model);
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#activate()
     */
    @Override
    public void activate() {
	super.activate();
	// The manager's element comes from getEObject, so no listener is attached without one;
	// deactivate tests the same condition so adding and removing stay paired.
	if (getEObject() != null) {
	    getMetaInformationManager().addListener(getMetaInformationListener());
	}
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#deactivate()
     */
    @Override
    public void deactivate() {
	if (getEObject() != null) {
	    getMetaInformationManager().removeListener(getMetaInformationListener());
	}
	super.deactivate();
    }

    @Override
    protected List<Object> getModelChildren() {
	List<Object> children = new ArrayList<Object>();
	// Placeholders go first, ahead of the contained GraphNodes; when visualization turns off they
	// drop out of the list and refreshChildren removes their edit parts.
	if (showAnnotationVisualization()) {
	    children.add(edgeStartAnnotationModel);
	    children.add(edgeEndAnnotationModel);
	}
	// cannot invoke super implementation because we need to modify child
	// ordering
	for (DiagramElement element : getGraphEdge().getContained()) {
	    if (element instanceof GraphNode) {
		children.add(element);
	    }
	}
	return children;
    }

    /**
     * Adds {@link AnnotationEditPart} on top of the appropriate connection
     * parts of this edge to prevent blocking by children added later on, e.g.
     * the class name label.
     * 
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#addChildVisual(org.eclipse.gef.EditPart,
     *      int)
     */
    @Override
    protected void addChildVisual(EditPart childEditPart, int index) {
	if (childEditPart.equals(this.edgeStartAnnotationEditPart)) {
	    IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
	    // false anchors the locator at the connection's source end and true at its target end; the
	    // figure is placed 4 pixels from the endpoint along the line and 0 pixels off it.
	    ConnectionEndpointLocator constraint = new ConnectionEndpointLocator((Connection) getContentPane(), false);
	    constraint.setUDistance(4);
	    constraint.setVDistance(0);
	    getContentPane().add(child, constraint);
	} else if (childEditPart.equals(this.edgeEndAnnotationEditPart)) {
	    IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
	    ConnectionEndpointLocator constraint = new ConnectionEndpointLocator((Connection) getContentPane(), true);
	    constraint.setUDistance(4);
	    constraint.setVDistance(0);
	    getContentPane().add(child, constraint);
	} else {
	    // Children that are neither annotation part, such as the contained graph nodes, keep the
	    // inherited placement at their index.
	    super.addChildVisual(childEditPart, index);
	}
    }

    @Override
    public EditPart createChild(Object model) {
	if (model == edgeStartAnnotationModel) {
	    // The assignment stores the part for addChildVisual and returns it in one expression; both
	    // ends get the same meta-information, Scope.ALL and flags, so they differ only in which
	    // end the locator uses.
	    return this.edgeStartAnnotationEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(),
		    Scope.ALL, false, true);
	} else if (model == edgeEndAnnotationModel) {
	    return this.edgeEndAnnotationEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(),
		    Scope.ALL, false, true);
	}
	return super.createChild(model);
    }

    protected boolean showAnnotationVisualization() {
	// True only when the global switch is on and at least one kind of meta-information exists; for
	// example enabled with only symptoms gives true, and disabled with defects gives false.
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
     * Override {@link #showAnnotationVisualization()} to show all visual
     * annotation cues on demand.
     * 
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshVisuals()
     */
    @Override
    protected void refreshVisuals() {
	// The cast holds because createFigure always builds an AnnotatableAssociationClassFigure.
	super.refreshVisuals();
	((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
    }

    @Override
    protected IFigure createFigure() {
	IAnnotationVisualsFigure figure = new AnnotatableAssociationClassFigure();
	figure.showAnnotationVisuals(showAnnotationVisualization());
	return figure;
    }

    /**
     * Children are refreshed first so the annotation parts appear or vanish with the new state,
     * then visuals so the figure's annotation flag matches.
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
     * getElement calls getEObject on each use, so the manager always follows this part's current
     * model element.
     */
    private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
	@Override
	protected Element getElement() {
	    return (Element) AnnotatableAssociationClassEditPart.this.getEObject();
	}
    };

    protected ElementMetaInformationManager getMetaInformationManager() {
	return manager;
    }
}
