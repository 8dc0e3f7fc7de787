/*
 * Edit part for a UML Enumeration node. It gives the header to a separate label child edit part
 * and wraps the stock enumeration figure in an outer container figure. A meta-information manager
 * bound to the semantic element answers whether defects, treatments or symptoms exist. The
 * listener, attached in activate and detached in deactivate, triggers refreshVisuals, which
 * re-decides whether annotation visuals are shown. getModelChildren lists a placeholder object
 * first, which createChild turns into the label edit part, and then the nested GraphNodes, which
 * go to the superclass. Direct-edit requests are forwarded to the label part, which therefore has
 * to exist first.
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
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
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
import org.topcased.modeler.uml.classdiagram.edit.EnumerationEditPart;
import org.topcased.modeler.uml.classdiagram.figures.EnumerationFigure;
import org.topcased.modeler.utils.Utils;

public class AnnotatableEnumerationEditPart extends EnumerationEditPart {
    /**
     * Kept as a single instance because createChild identifies the label child by reference; a new
     * object on each call would never match.
     */
    private EObject annotatableLabelModel = new EmptyEObjectImpl();
    /**
     * Remains null until createChild builds the label child; performRequest forwards direct edit
     * to it.
     */
    private AnnotatableLabelEditPart annotatableLabelEditPart;

    /**
     * Looks up the element anew through getEObject on every call rather than holding a reference
     * taken at construction.
     */
    private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
        @Override
        protected Element getElement() {
            return (Element) AnnotatableEnumerationEditPart.this.getEObject();
        }
    };

    /**
     * Both events only refresh visuals; the child list here is independent of meta-information, so
     * children are not refreshed.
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

    public AnnotatableEnumerationEditPart(GraphNode model) {
        super(model);
    }

    @Override
    public void activate() {
        // The superclass is activated before the listener is attached. The null check mirrors
        // deactivate so that registration and removal stay paired.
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

        // Detaching happens before superclass deactivation, the reverse of activate.
        super.deactivate();
    }

    @Override
    protected IFigure createFigure() {
        IAnnotationVisualsFigure figure = new AnnotatableEnumerationFigure();
        // Applies the current annotation state at creation time, ahead of the first refresh.
        figure.showAnnotationVisuals(showAnnotationVisualization());
        return figure;
    }

    @Override
    protected List<Object> getModelChildren() {
        List<Object> children = new ArrayList<Object>();
        // The header placeholder is always the first child, before every nested node.
        children.add(annotatableLabelModel);

        for (DiagramElement element : getGraphNode().getContained()) {
            // Non-GraphNode entries of getContained() are not turned into children.
            if (element instanceof GraphNode) {
                children.add(element);
            }
        }
        return children;
    }

    @Override
    public EditPart createChild(Object model) {
        if (model == annotatableLabelModel) {
            // The anonymous subclass renders the Enumeration header as a composed label: a plain
            // prefix, an editable name and a plain suffix.
            annotatableLabelEditPart = new AnnotatableLabelEditPart(annotatableLabelModel, getGraphNode()) {
                /**
                 * Custom header label for Enumerations.
                 */
                @Override
                protected ILabel createHeaderLabel() {
                    return new ComposedLabel(new Label(), new EditableLabel(), new Label(), false);
                }

                @Override
                protected void refreshHeaderLabel() {
                    ILabelFigure fig = (ILabelFigure) getFigure();
                    ComposedLabel lbl = (ComposedLabel) fig.getLabel();
                    Enumeration enumeration = (Enumeration) Utils.getElement(getGraphNode());
                    String stereotype = UMLTools.getStereotypesNotation(enumeration);

                    // The newline separates the stereotype notation from the keyword. Notation "S"
                    // gives "S\n<<enumeration>>", and an empty notation gives "<<enumeration>>"
                    // alone.
                    if (stereotype.length() != 0) {
                        stereotype += '\n';
                    }

                    lbl.setPrefix(stereotype + "<<enumeration>>");

                    // When the name is null, the main text is left unchanged.
                    if (enumeration.getName() != null) {
                        lbl.setMain(enumeration.getName());
                    }

                    // getParent() here is the enumeration edit part, so two levels up is its
                    // container. The package suffix is computed against that container's element,
                    // whose model must be a GraphElement.
                    lbl.setSuffix(UMLTools.getFromPackageNotation(enumeration,
                            (Element) Utils.getElement((GraphElement) getParent().getParent().getModel())));
                }
            };
            return annotatableLabelEditPart;
        }

        return super.createChild(model);
    }

    /**
     * All three header accessors return null; the labels live in annotatableLabelEditPart, not in
     * this part's figure.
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
        // A direct edit is handed to the label child, which createChild must already have built;
        // all other request types go to the superclass.
        if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
            annotatableLabelEditPart.performRequest(request);
        } else {
            super.performRequest(request);
        }
    }

    /**
     * Empty on purpose: the label child refreshes the header itself, so the inherited refresh hook
     * has nothing to do here.
     */
    protected void refreshHeaderLabel() {
    }

    protected IFigure getAnchorableFigure() {
        // Anchors connections on the wrapped enumeration figure instead of the outer container, so
        // edges meet the drawn box.
        return ((IWrapperFigure) getFigure()).getWrappedFigure();
    }

    @Override
    protected void refreshVisuals() {
        // Annotation state is applied after the superclass refresh, so that refresh does not
        // override it.
        super.refreshVisuals();
        ((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
    }

    protected boolean showAnnotationVisualization() {
        // Requires the global toggle and at least one of defects, treatments or symptoms. With the
        // toggle on and only a treatment present the result is true; with the toggle off it is
        // false regardless.
        if (ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()
                && (getMetaInformationManager().hasDefects() || getMetaInformationManager().hasTreatments()
                        || getMetaInformationManager().hasSymptoms())) {
            return true;
        }
        return false;
    }

    /**
     * The lifecycle methods use these getters, so an override swaps both the registered listener
     * and the manager it is attached to.
     */
    protected IMetaInformationListener getMetaInformationListener() {
        return metaInformationListener;
    }

    protected ElementMetaInformationManager getMetaInformationManager() {
        return manager;
    }

    /**
     * Non-opaque wrapper that lays out the inner EnumerationFigure with a
     * ConstrainedToolbarLayout, stretched only across the minor axis. It reports the inner
     * figure's content pane as its own, so children are drawn inside the enumeration box.
     */
    private class AnnotatableEnumerationFigure extends Figure implements IContainerFigure, IWrapperFigure,
            IAnnotationVisualsFigure, ColorConstants {

        private Border aura = null;
        private EnumerationFigure wrappedEnumerationFigure = null;

        public AnnotatableEnumerationFigure() {
            ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
            layout.setStretchMinorAxis(true);
            layout.setStretchMajorAxis(false);
            setLayoutManager(layout);
            setOpaque(false);

            // The overridden drawFigure builds the inner figure: opaque, with a line border and a
            // 1-pixel margin, and a new content pane laid out by a ToolbarLayout and added as its
            // child.
            wrappedEnumerationFigure = new EnumerationFigure() {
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

            add(wrappedEnumerationFigure);
        }

        @Override
        public IFigure getContentPane() {
            return wrappedEnumerationFigure.getContentPane();
        }

        @Override
        public IFigure getWrappedFigure() {
            return wrappedEnumerationFigure;
        }

        protected Border getAura() {
            // Created lazily on the first call and reused after that.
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
