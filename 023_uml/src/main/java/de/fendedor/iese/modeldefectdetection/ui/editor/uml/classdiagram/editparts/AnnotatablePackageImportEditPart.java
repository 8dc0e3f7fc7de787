/*
 * Extends the package import connection with two annotation children, one placed near each end of
 * the edge. They are shown when the plugin-wide visualization is on and the manager reports
 * defects, treatments or symptoms. A meta-information change refreshes both the children and the
 * visuals, because the figure's own annotation visuals follow the same test. createChild records
 * which edit part belongs to which end, and addChildVisual uses that to choose a
 * ConnectionEndpointLocator. The listener is registered in activate and removed in deactivate
 * before the superclass runs.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatablePackageImportFigure;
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
import org.topcased.modeler.uml.classdiagram.edit.PackageImportEditPart;

@SuppressWarnings("rawtypes")
public class AnnotatablePackageImportEditPart extends PackageImportEditPart {

    /**
     * Two placeholder child models, one per edge end, told apart by identity in createChild.
     */
    private Object edgeStartModel = new Object();
    private Object edgeEndModel = new Object();

    /**
     * Set by createChild and read by addChildVisual; GEF creates a child before adding its visual,
     * so these refer to the current parts when the locator is chosen.
     */
    private AnnotationEditPart edgeStartEditPart = null;
    private AnnotationEditPart edgeEndEditPart = null;

    private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
        protected Element getElement() {
            return (Element) getEObject();
        }
    };

    private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
        public void handleMetaInformationChanged() {
            refreshChildren();
            // refreshVisuals follows so that the figure's annotation visuals are switched on or
            // off together with the children.
            refreshVisuals();
        }

        public void handleMetaInformationContainmentChanged() {
            refreshChildren();
            refreshVisuals();
        }
    };

    public AnnotatablePackageImportEditPart(GraphEdge model) {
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
        List<Object> children = new ArrayList<Object>();
        if (showAnnotationVisualization()) {
            children.add(edgeStartModel);
            children.add(edgeEndModel);
        }
        return children;
    }

    @Override
    protected void addChildVisual(EditPart childEditPart, int index) {
        IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
        ConnectionEndpointLocator constraint = null;
        // false selects the source end and true the target end; the start annotation sits 4 pixels
        // along the edge and the end annotation 12, both with no sideways offset.
        if (childEditPart.equals(edgeStartEditPart)) {
            constraint = new ConnectionEndpointLocator((Connection) getContentPane(), false);
            constraint.setUDistance(4);
            constraint.setVDistance(0);
        } else if (childEditPart.equals(edgeEndEditPart)) {
            constraint = new ConnectionEndpointLocator((Connection) getContentPane(), true);
            constraint.setUDistance(12);
            constraint.setVDistance(0);
        }
        getContentPane().add(child, constraint);
    }

    @Override
    public EditPart createChild(Object model) {
        if (model == edgeStartModel) {
            return edgeStartEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(), Scope.ALL, false,
                    true);
        } else if (model == edgeEndModel) {
            return edgeEndEditPart = new AnnotationEditPart(getMetaInformationManager().getMetaInformation(), Scope.ALL, false, true);
        }
        // Any other model gets no child edit part here, unlike the other annotatable parts, which
        // delegate to the superclass.
        return null;
    }

    @Override
    protected IFigure createFigure() {
        IAnnotationVisualsFigure figure = new AnnotatablePackageImportFigure();
        // Sets the initial state at creation; refreshVisuals keeps it in step afterwards.
        figure.showAnnotationVisuals(showAnnotationVisualization());
        return figure;
    }

    @Override
    protected void refreshVisuals() {
        super.refreshVisuals();
        ((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
    }

    protected boolean showAnnotationVisualization() {
        // Checks only defects, treatments and symptoms, using the no-argument queries.
        if (ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()
                && (getMetaInformationManager().hasDefects() || getMetaInformationManager().hasTreatments() || getMetaInformationManager().hasSymptoms())) {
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
