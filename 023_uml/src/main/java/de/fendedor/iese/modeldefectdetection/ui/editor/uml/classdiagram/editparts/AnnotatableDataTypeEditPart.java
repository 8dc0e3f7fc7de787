/*
 * Edit part for a UML DataType node. It moves the header into a separate label child edit part and
 * wraps the stock data type figure in an outer container figure. A meta-information manager tied
 * to this part's semantic element reports defects, treatments and symptoms. The listener
 * registered in activate and removed in deactivate calls refreshVisuals on every change, which
 * recomputes whether annotation visuals are shown. getModelChildren lists a placeholder object
 * first, which createChild turns into the label edit part, and then the nested GraphNodes, which
 * go to the superclass. Direct-edit requests go to that label edit part, so children must be
 * created before such a request arrives.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IAnnotationVisualsFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IWrapperFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.EmptyEObjectImpl;
import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.SchemeBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Element;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.UMLTools;
import org.topcased.modeler.uml.classdiagram.edit.DataTypeEditPart;
import org.topcased.modeler.uml.classdiagram.figures.DataTypeFigure;
import org.topcased.modeler.utils.Utils;

public class AnnotatableDataTypeEditPart extends DataTypeEditPart {
    /**
     * Placeholder model for the header label child. createChild recognises it by reference (==),
     * so the same instance has to come back from getModelChildren on every refresh; that is why it
     * is created once, as a field.
     */
    private EObject annotatableLabelModel = new EmptyEObjectImpl();
    /**
     * Assigned only in createChild when the placeholder child is built, and null until then;
     * performRequest relies on it for direct edit.
     */
    private AnnotatableLabelEditPart annotatableLabelEditPart;

    /**
     * Resolves its element on each call through this edit part's getEObject, so it follows the
     * current semantic element instead of one fixed at construction.
     */
    private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
        @Override
        protected Element getElement() {
            return (Element) AnnotatableDataTypeEditPart.this.getEObject();
        }
    };

    /**
     * Both callbacks only refresh visuals; the child list here does not depend on
     * meta-information, so children are not refreshed.
     */
    private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
        @Override
        public void handleMetaInformationChanged() {
            refreshVisuals();
        }

        @Override
        public void handleMetaInformationContainmentChanged() {
            refreshVisuals();
        }
    };

    public AnnotatableDataTypeEditPart(GraphNode model) {
        super(model);
    }

    @Override
    public void activate() {
        // The superclass is activated first. The listener is added only when a semantic element
        // exists, the same guard deactivate uses, so each add is paired with a remove.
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

        // The superclass is deactivated only after the listener is detached, mirroring the order
        // in activate.
        super.deactivate();
    }

    @Override
    protected IFigure createFigure() {
        IAnnotationVisualsFigure figure = new AnnotatableDataTypeFigure();
        // Sets the initial annotation state, so the figure is correct before the first
        // refreshVisuals.
        figure.showAnnotationVisuals(showAnnotationVisualization());
        return figure;
    }

    @Override
    protected List<Object> getModelChildren() {
        List<Object> children = new ArrayList<Object>();
        // The label placeholder is always at index 0, ahead of every nested node.
        children.add(annotatableLabelModel);

        for (DiagramElement element : getGraphNode().getContained()) {
            // Only contained GraphNodes become children; any other DiagramElement kinds in
            // getContained() are skipped.
            if (element instanceof GraphNode) {
                children.add(element);
            }
        }
        return children;
    }

    @Override
    public EditPart createChild(Object model) {
        if (model == annotatableLabelModel) {
            // This anonymous subclass supplies the DataType-specific header: a composed label with
            // a prefix Label, an editable main part and a suffix Label.
            annotatableLabelEditPart = new AnnotatableLabelEditPart(annotatableLabelModel, getGraphNode()) {
                /**
                 * Custom header label for DataTypes.
                 */
                @Override
                protected ILabel createHeaderLabel() {
                    return new ComposedLabel(new Label(), new EditableLabel(), new Label(), false);
                }

                @Override
                protected void refreshHeaderLabel() {
                    ILabelFigure fig = (ILabelFigure) getFigure();
                    ComposedLabel lbl = (ComposedLabel) fig.getLabel();
                    DataType dataType = (DataType) Utils.getElement(getGraphNode());
                    String stereotype = UMLTools.getStereotypesNotation(dataType);

                    // A non-empty stereotype notation gets a newline so the fixed keyword sits on
                    // its own line. For example, notation "S" gives the prefix "S\n<<dataType>>",
                    // and an empty notation gives just "<<dataType>>".
                    if (stereotype.length() != 0) {
                        stereotype += '\n';
                    }

                    lbl.setPrefix(stereotype + "<<dataType>>");

                    // A null name leaves the main text as it was instead of clearing it.
                    if (dataType.getName() != null) {
                        lbl.setMain(dataType.getName());
                    }

                    // Inside this anonymous part, getParent() is the data type edit part, so
                    // getParent().getParent() is the part that contains the node. The package
                    // suffix is computed relative to that container's element, which requires that
                    // container's model to be a GraphElement.
                    lbl.setSuffix(UMLTools.getFromPackageNotation(dataType,
                            (Element) Utils.getElement((GraphElement) getParent().getParent().getModel())));
                }
            };
            return annotatableLabelEditPart;
        }

        return super.createChild(model);
    }

    /**
     * These accessors return null instead of a label from this part's figure; the header labels
     * belong to annotatableLabelEditPart.
     */
    @Deprecated
    public ILabel getHeader() {
        return null;
    }

    public ILabel getLabel() {
        return null;
    }

    public ILabel getEditableLabel() {
        return null;
    }

    @Override
    public void performRequest(Request request) {
        // Direct edit is forwarded to the label child, which must already have been created by
        // createChild; every other request type goes to the superclass.
        if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
            annotatableLabelEditPart.performRequest(request);
        } else {
            super.performRequest(request);
        }
    }

    /**
     * Empty override: the header is refreshed by the label child's own refreshHeaderLabel, so the
     * inherited header refresh does nothing here.
     */
    protected void refreshHeaderLabel() {
    }

    protected IFigure getAnchorableFigure() {
        // Connections anchor on the inner data type figure, not on the outer wrapper, so their
        // ends touch the visible box.
        return ((IWrapperFigure) getFigure()).getWrappedFigure();
    }

    @Override
    protected void refreshVisuals() {
        // The superclass refresh runs first, and then the annotation state is re-applied on top of
        // it.
        super.refreshVisuals();
        ((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
    }

    protected boolean showAnnotationVisualization() {
        // True only when visualization is enabled globally and the element has at least one
        // defect, treatment or symptom. Example: enabled, no defects or treatments, one symptom
        // gives true; disabled gives false whatever the counts.
        if (ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()
                && (getMetaInformationManager().hasDefects() || getMetaInformationManager().hasTreatments()
                        || getMetaInformationManager().hasSymptoms())) {
            return true;
        }
        return false;
    }

    /**
     * activate and deactivate reach the listener and the manager through these getters, so an
     * override changes which instances are added and removed together.
     */
    protected IMetaInformationListener getMetaInformationListener() {
        return metaInformationListener;
    }

    protected ElementMetaInformationManager getMetaInformationManager() {
        return manager;
    }

    /**
     * Outer, non-opaque container that stacks the wrapped DataTypeFigure with a
     * ConstrainedToolbarLayout, stretched along the minor axis only. Its content pane is the
     * wrapped figure's content pane, so child figures are placed inside the inner box.
     */
    private class AnnotatableDataTypeFigure extends Figure implements IContainerFigure, IWrapperFigure,
            IAnnotationVisualsFigure, ColorConstants {

        private Border aura = null;
        private DataTypeFigure wrappedDataTypeFigure = null;

        public AnnotatableDataTypeFigure() {
            ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
            layout.setStretchMinorAxis(true);
            layout.setStretchMajorAxis(false);
            setLayoutManager(layout);
            setOpaque(false);

            // drawFigure is overridden to build the inner figure: opaque, with a line border plus
            // a 1-pixel margin, and a fresh content pane laid out by a ToolbarLayout and added as
            // its child.
            wrappedDataTypeFigure = new DataTypeFigure() {
                protected void drawFigure() {
                    ToolbarLayout layout = new ToolbarLayout();
                    setLayoutManager(layout);
                    setBorder(new CompoundBorder(new LineBorder(), new MarginBorder(1)));
                    setOpaque(true);

                    setContentPane(new Figure());
                    getContentPane().setLayoutManager(new ToolbarLayout());
                    add(getContentPane());
                }
            };

            add(wrappedDataTypeFigure);
        }

        @Override
        public IFigure getContentPane() {
            return wrappedDataTypeFigure.getContentPane();
        }

        @Override
        public IFigure getWrappedFigure() {
            return wrappedDataTypeFigure;
        }

        protected Border getAura() {
            // The SchemeBorder is built on first request and then reused for later calls.
            if (aura == null) {
                aura = new SchemeBorder(new SchemeBorder.Scheme(RED_HIGHLIGHT_GRADIENT, RED_SHADOW_GRADIENT));
            }
            return aura;
        }

        @Override
        public void showAnnotationVisuals(boolean show) {
        }
    }
}
