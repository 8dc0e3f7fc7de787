/*
 * Edit part for a dependency edge. When annotation visualization is on and the dependency has
 * defects, treatments or symptoms, it shows two annotation badge children near the two ends of the
 * connection. getModelChildren returns either none or both of two fixed placeholder objects.
 * createChild matches each placeholder by identity and builds an AnnotationEditPart for it, and
 * addChildVisual attaches the matching endpoint locator to that badge. The meta-information
 * listener, active between activate and deactivate, refreshes children first so badges appear or
 * vanish, and then refreshes visuals.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatableDependencyFigure;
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
import org.topcased.modeler.uml.classdiagram.edit.DependencyEditPart;

public class AnnotatableDependencyEditPart extends DependencyEditPart {
    /**
     * Identity placeholders for the two badges; only their references matter, in createChild and
     * in getModelChildren.
     */
    private Object edgeStartAnnotationModel = new Object();
    private Object edgeEndAnnotationModel = new Object();
    /**
     * Assigned in createChild and compared in addChildVisual to pick which end of the connection a
     * badge figure is attached to.
     */
    private AnnotationEditPart edgeStartAnnotationEditPart = null;
    private AnnotationEditPart edgeEndAnnotationEditPart = null;

    private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
        @Override
        protected Element getElement() {
            return (Element) AnnotatableDependencyEditPart.this.getEObject();
        }
    };

    private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
        @Override
        public void handleMetaInformationChanged() {
            // Children are refreshed first so the badge set matches the new meta-information, and
            // then visuals are refreshed.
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
     *            the graph edge
     */
    public AnnotatableDependencyEditPart(GraphEdge model) {
        super(model);
    }

    @Override
    public void activate() {
        super.activate();

        // The listener is registered only when a semantic element exists, matching the guard in
        // deactivate.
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
        List<Object> children = new ArrayList<Object>(2);

        // The list is either empty or holds both placeholders in start-then-end order; it never
        // holds just one.
        if (showAnnotationVisualization()) {
            children.add(edgeStartAnnotationModel);
            children.add(edgeEndAnnotationModel);
        }
        return children;
    }

    @Override
    protected void addChildVisual(EditPart childEditPart, int index) {
        // Start badge: locator at the source end (false), u distance 4, v distance 0. End badge:
        // target end (true), u distance 12. Any other child is added with a null constraint. The
        // cast requires the content pane to be the connection figure.
        IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
        ConnectionEndpointLocator constraint = null;

        if (childEditPart.equals(edgeStartAnnotationEditPart)) {
            constraint = new ConnectionEndpointLocator((Connection) getContentPane(), false);
            constraint.setUDistance(4);
            constraint.setVDistance(0);
        } else if (childEditPart.equals(edgeEndAnnotationEditPart)) {
            constraint = new ConnectionEndpointLocator((Connection) getContentPane(), true);
            constraint.setUDistance(12);
            constraint.setVDistance(0);
        }
        getContentPane().add(child, constraint);
    }

    @Override
    public EditPart createChild(Object model) {
        if (model == edgeStartAnnotationModel) {
            // Both badges are built with the same arguments: the manager's meta-information, Scope.ALL,
            // false and true.
            edgeStartAnnotationEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(),
                    Scope.ALL, false, true);
            return edgeStartAnnotationEditPart;
        }

        if (model == edgeEndAnnotationModel) {
            edgeEndAnnotationEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(),
                    Scope.ALL, false, true);
            return edgeEndAnnotationEditPart;
        }

        // Any model other than the two placeholders yields null; the superclass createChild is not
        // consulted.
        return null;
    }

    @Override
    protected void refreshVisuals() {
        // The superclass refresh runs first, and then the figure's annotation state is updated.
        super.refreshVisuals();
        ((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
    }

    @Override
    protected IFigure createFigure() {
        IAnnotationVisualsFigure figure = new AnnotatableDependencyFigure();
        // Sets the initial annotation state, so the figure is correct before any refresh.
        figure.showAnnotationVisuals(showAnnotationVisualization());
        return figure;
    }

    protected boolean showAnnotationVisualization() {
        // True only when the global toggle is on and at least one defect, treatment or symptom
        // exists; this also decides whether getModelChildren returns the two badges.
        if (ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()
                && (getMetaInformationManager().hasDefects() || getMetaInformationManager().hasTreatments()
                        || getMetaInformationManager().hasSymptoms())) {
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
