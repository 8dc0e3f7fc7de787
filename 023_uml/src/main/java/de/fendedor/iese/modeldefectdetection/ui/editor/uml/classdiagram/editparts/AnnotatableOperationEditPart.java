/*
 * Extends the operation edit part so that an annotation child appears beside the operation label
 * when the plugin-wide visualization is on and the manager reports defects, treatments, symptoms,
 * decisions or contexts. The manager is queried with a true argument, and the annotation child is
 * built from getAllMetaInformations. activate registers the meta-information listener with a true
 * flag, and deactivate removes it with the same flag before the superclass runs. Meta-information
 * changes only refresh children, which adds or removes the annotation child. The figure lays out
 * the header label and a narrow content pane side by side. That content pane holds the annotation
 * child and the contained graph nodes.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.uml2.uml.Element;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.classdiagram.edit.OperationEditPart;

@SuppressWarnings("rawtypes")
public class AnnotatableOperationEditPart extends OperationEditPart {

    /**
     * Placeholder child model recognised by identity in createChild; it keeps the same instance so
     * that the existing annotation child is reused across refreshes.
     */
    Object annotationModel = new Object();

    /**
     * Resolves the element through getEObject on every call; the cast requires the semantic
     * element to be a UML Element.
     */
    private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
        protected Element getElement() {
            return (Element) getEObject();
        }
    };

    private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
        public void handleMetaInformationChanged() {
            refreshChildren();
        }

        public void handleMetaInformationContainmentChanged() {
            refreshChildren();
        }
    };

    public AnnotatableOperationEditPart(GraphNode obj) {
        super(obj);
    }

    @Override
    public void activate() {
        super.activate();
        if (getEObject() != null) {
            // The same true flag is passed to removeListener in deactivate.
            getMetaInformationManager().addListener(getMetaInformationListener(), true);
        }
    }

    @Override
    public void deactivate() {
        if (getEObject() != null) {
            getMetaInformationManager().removeListener(getMetaInformationListener(), true);
        }
        super.deactivate();
    }

    @Override
    protected IFigure createFigure() {
        return new AnnotatableOperationFigure();
    }

    @Override
    protected List<Object> getModelChildren() {
        // The annotation placeholder is added first, so its child comes before the nested nodes.
        // Only contained GraphNodes become children; other diagram elements are skipped.
        List<Object> children = new ArrayList<Object>();
        if (showAnnotationVisualization()) {
            children.add(annotationModel);
        }
        for (DiagramElement element : getGraphNode().getContained()) {
            if (element instanceof GraphNode) {
                children.add(element);
            }
        }
        return children;
    }

    @Override
    public EditPart createChild(Object model) {
        if (model == annotationModel) {
            // Unlike the label part, this uses getAllMetaInformations rather than only the
            // element's own meta-information.
            return new AnnotationEditPart(getMetaInformationManager().getAllMetaInformations(), Scope.ALL, false, true);
        }
        return super.createChild(model);
    }

    protected boolean showAnnotationVisualization() {
        if (!ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()) {
            return false;
        }
        ElementMetaInformationManager em = getMetaInformationManager();
        // Any one of the five categories is enough, and the checks stop at the first that reports
        // true.
        if (em.hasDefects(true) || em.hasTreatments(true) || em.hasSymptoms(true) || em.hasDecisions(true) || em.hasContexts(true)) {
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

    private class AnnotatableOperationFigure extends Figure implements IContainerFigure, ILabelFigure {

        private IFigure content = null;
        private ILabel header = null;

        public AnnotatableOperationFigure() {
            drawFigure();
        }

        protected void drawFigure() {
            // figure composition
            ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
            // Horizontal layout: the header gets 0.99 and the content pane 0.01 of the width.
            layout.setVertical(false);
            layout.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_TOPLEFT);
            layout.setStretchMinorAxis(true);
            layout.setStretchMajorAxis(true);
            this.setLayoutManager(layout);

            // transparent figure
            this.setOpaque(false);

            // header
            header = createLabel();
            layout.setConstraint(header, new Double(0.99));
            this.add(header);

            // content
            content = new Figure();
            ConstrainedToolbarLayout contentLayout = new ConstrainedToolbarLayout();
            contentLayout.setStretchMinorAxis(true);
            contentLayout.setStretchMajorAxis(true);
            contentLayout.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_TOPLEFT);
            content.setLayoutManager(contentLayout);
            layout.setConstraint(content, new Double(0.01));
            this.add(content);
        }

        public ILabel createLabel() {
            // A ComposedLabel whose main part is an EditableLabel placed between two plain labels.
            return new ComposedLabel(new Label(), new EditableLabel(), new Label(), true);
        }

        public IFigure getContentPane() {
            return content;
        }

        public ILabel getLabel() {
            return header;
        }
    }
}
