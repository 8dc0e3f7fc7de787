/*
 * Shows a model element's label as a GEF edit part. An annotation child is placed beside the label
 * when the plugin-wide annotation visualization is on and the element's meta-information manager
 * reports meta-information. activate registers three listeners, and deactivate removes them again
 * before the superclass runs. The diagram listener on the graph node refreshes the font when the
 * "font" property changes, and refreshes children when containment changes. The EMF adapter on the
 * element leads to handleModelChanged, which calls refreshVisuals, and the meta-information
 * listener refreshes children. Subclasses supply the header label and its text, and a direct edit
 * is allowed only after a hit test on that label.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.eclipse.uml2.uml.Element;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.modeler.di.model.EMFSemanticModelBridge;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.di.model.Property;
import org.topcased.modeler.edit.BaseEditPart;
import org.topcased.modeler.edit.LabelCellEditorLocator;
import org.topcased.modeler.edit.ModelerLabelDirectEditManager;
import org.topcased.modeler.edit.policies.LabelDirectEditPolicy;
import org.topcased.modeler.editor.ModelerGraphicalViewer;
import org.topcased.modeler.graphconf.DiagramGraphConf;
import org.topcased.modeler.graphconf.NodeGraphConf;
import org.topcased.modeler.listeners.DiagramElementListener;
import org.topcased.modeler.listeners.GraphNodeListener;
import org.topcased.modeler.utils.Utils;

@SuppressWarnings("rawtypes")
public abstract class AnnotatableLabelEditPart extends BaseEditPart {

    /**
     * Set only by the constructor; getEObject resolves the semantic element through this node, so
     * everything that needs the element depends on it being set.
     */
    private GraphNode node = null;
    /**
     * Placeholder child model that is compared only by identity in createChild; it stays the same
     * instance so that GEF can match the existing annotation child across refreshes.
     */
    private Object annotationModel = new Object();

    /**
     * Resolves its element on every call through getEObject, so it follows the graph node; the
     * cast fails if the semantic element is not a UML Element.
     */
    private ElementMetaInformationManager metaManager = new ElementMetaInformationManager() {
        protected Element getElement() {
            return (Element) getEObject();
        }
    };

    /**
     * Both callbacks rerun getModelChildren through refreshChildren, which adds or removes the
     * annotation child as showAnnotationVisualization changes.
     */
    private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
        public void handleMetaInformationChanged() {
            refreshChildren();
        }

        public void handleMetaInformationContainmentChanged() {
            refreshChildren();
        }
    };

    private DiagramElementListener diagramListener = new GraphNodeListener() {
        protected void handlePropertyChanged(Property oldProperty, Property newProperty) {
            // When a property is removed, newProperty is null, so the old property supplies the
            // key.
            Property property = (newProperty != null) ? newProperty : oldProperty;
            if ("font".equals(property.getKey())) {
                refreshTextAndFont();
            }
        }

        protected void handleSizeChanged() {}

        protected void handlePositionChanged() {}

        protected void handleConnectorChanged() {}

        protected void handleContainmentChanged() {
            refreshChildren();
        }

        protected void handleVisibilityChanged() {}

        protected void handlePresentationChanged() {}

    };

    /**
     * Created lazily by the first performDirectEdit and reused afterwards.
     */
    private DirectEditManager editManager;
    /**
     * Cached after the first lookup that finds a diagram configuration; while none exists it stays
     * null and getNodeGraphConf looks it up again.
     */
    private NodeGraphConf nodeGraphConf;

    /**
     * The model goes to BaseEditPart, but getEObject reads the element from parentNode's semantic
     * model instead.
     */
    public AnnotatableLabelEditPart(EObject model, GraphNode parentNode) {
        super(model);
        setGraphNode(parentNode);
    }

    @Override
    public void activate() {
        super.activate();
        getDiagramElementListener().activate(getGraphNode());
        if (getEObject() != null) {
            // The contains check stops the adapter from being added twice if the part is activated
            // again, which would deliver each notification twice.
            if (!getEObject().eAdapters().contains(getModelListener())) {
                getEObject().eAdapters().add(getModelListener());
            }
            getMetaInformationManager().addListener(getMetaInformationListener());
        }
    }

    @Override
    public void deactivate() {
        // The listeners are removed in the reverse order of activate, while the element and graph
        // node are still reachable.
        if (getEObject() != null) {
            getEObject().eAdapters().remove(getModelListener());
            getMetaInformationManager().removeListener(getMetaInformationListener());
        }
        getDiagramElementListener().deactivate(getGraphNode());
        super.deactivate();
    }

    protected IFigure createFigure() {
        return new AnnotatableLabelFigure();
    }

    protected void handleModelChanged(Notification msg) {
        refreshVisuals();
    }

    /**
     * The label cannot be selected as a separate part in the viewer.
     */
    public boolean isSelectable() {
        return false;
    }

    @Override
    protected List<Object> getModelChildren() {
        // Capacity 1 because the annotation placeholder is the only possible child.
        List<Object> children = new ArrayList<Object>(1);
        if (showAnnotationVisualization()) {
            children.add(getAnnotationModel());
        }
        return children;
    }

    @Override
    public EditPart createChild(Object model) {
        if (model == getAnnotationModel()) {
            // Uses only this element's own meta-information (getMetaInformation), not
            // getAllMetaInformations.
            return new AnnotationEditPart(getMetaInformationManager().getMetaInformation(), Scope.ALL, false, true);
        }
        return super.createChild(model);
    }

    protected boolean showAnnotationVisualization() {
        // The global switch is checked first, so no meta-information lookup happens while
        // visualization is off.
        if (!ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()) {
            return false;
        }
        ElementMetaInformationManager em = getMetaInformationManager();
        if (em.hasMetaInformation()) {
            return true;
        }
        return false;
    }

    @Override
    public IFigure getContentPane() {
        IFigure container;
        // createFigure returns an AnnotatableLabelFigure, so children go into its content pane;
        // the fallback only applies if a subclass supplies a figure that is not an
        // IContainerFigure.
        if (getFigure() instanceof IContainerFigure) {
            container = ((IContainerFigure) getFigure()).getContentPane();
        } else {
            container = super.getContentPane();
        }
        return container;
    }

    private class AnnotatableLabelFigure extends Figure implements ILabelFigure, IContainerFigure {

        /**
         * Extra width added by getPreferredSize only when the width is unconstrained.
         */
        private int HORIZONTAL_MARGIN = 8;

        private ILabel label;
        private IFigure content;

        public AnnotatableLabelFigure() {
            drawFigure();
        }

        /**
         * The layout manager must be installed before the setConstraint calls, because they go
         * through getLayoutManager(); the header label comes from the subclass's
         * createHeaderLabel.
         */
        protected void drawFigure() {
            setLayoutManager(createLayout());
            setBorder(createBorder());
            setLabel(createHeaderLabel());
            // The header takes 0.99 and the content pane 0.01 of the horizontal space, so the
            // annotation child sits in a narrow strip to the right of the label.
            getLayoutManager().setConstraint(label, new Double(0.99));
            this.add(getLabel());

            // Content Pane
            setContentPane(new Figure());
            ConstrainedToolbarLayout contentLayout = new ConstrainedToolbarLayout();
            contentLayout.setStretchMinorAxis(true);
            contentLayout.setStretchMajorAxis(true);
            contentLayout.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_TOPLEFT);
            getContentPane().setLayoutManager(contentLayout);
            getLayoutManager().setConstraint(getContentPane(), new Double(0.01));
            this.add(getContentPane());
        }

        protected LayoutManager createLayout() {
            ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
            layout.setVertical(false);
            layout.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_TOPLEFT);
            layout.setStretchMinorAxis(true);
            layout.setStretchMajorAxis(true);
            return layout;
        }

        protected Border createBorder() {
            // Adds only a one-pixel bottom inset.
            return new MarginBorder(0, 0, 1, 0);
        }

        protected void setLabel(ILabel l) {
            label = l;
        }

        public ILabel getLabel() {
            return label;
        }

        protected void setContentPane(IFigure c) {
            content = c;
        }

        public IFigure getContentPane() {
            return content;
        }

        public Dimension getPreferredSize(int wHint, int hHint) {
            Dimension optimalDim = super.getPreferredSize(wHint, hHint);
            // A hint of -1 means no width limit; a label preferring 60 pixels then reports 68.
            // With a real width hint the size is returned unchanged.
            if (wHint == -1) {
                optimalDim.width = optimalDim.width + HORIZONTAL_MARGIN;
            }
            return optimalDim;
        }

    }

    protected void createEditPolicies() {
        LabelDirectEditPolicy editPolicy = new LabelDirectEditPolicy();
        // The direct edit policy edits the graph node's semantic element; the cast fails if the
        // node uses another kind of semantic bridge.
        editPolicy.setModelObject(((EMFSemanticModelBridge) getGraphNode().getSemanticModel()).getElement());
        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, editPolicy);
    }

    public void performRequest(Request request) {
        // Requests of any other type are not handled here and are not passed on to the superclass.
        if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
            if (getEditableLabel() == null) {
                return;
            }

            // Only a DirectEditRequest carries a location; direct edit requests without one skip
            // the hit test and open the editor at once.
            if (request instanceof DirectEditRequest) {
                if (!directEditHitTest(((DirectEditRequest) request).getLocation().getCopy())) {
                    return;
                }
            }

            performDirectEdit();
        }
    }

    protected DirectEditManager getDirectEditManager() {
        return editManager;
    }

    protected void setDirectEditManager(DirectEditManager m) {
        editManager = m;
    }

    /**
     * This method acts as a hit test. If the mouse event occurs on the label
     * icon, etc., no direct edit request is performed.
     *
     * @param requestLoc The location of the mouse
     *
     * @return True if a direct edit request is allowed otherwise false
     */
    @SuppressWarnings("deprecation")
    protected boolean directEditHitTest(Point requestLoc) {
        boolean canEdit = false;
        if (getLabel() != null) {
            // translateToRelative changes the point in place, which is why performRequest passes a
            // copy of the request location.
            getLabel().translateToRelative(requestLoc);
            canEdit = getLabel().containsPoint(requestLoc);
        }
        return canEdit;
    }

    protected void performDirectEdit() {
        if (getDirectEditManager() == null) {
            // The manager is built once, for the editable label, which is the main part if the
            // header is a ComposedLabel.
            setDirectEditManager(new ModelerLabelDirectEditManager(this, TextCellEditor.class,
                    new LabelCellEditorLocator(getEditableLabel()), getEditableLabel()));
        }
        getDirectEditManager().show();
    }

    /**
     * Provides the header element.
     *
     * @return ILabel the header element
     */
    @Deprecated
    public ILabel getHeader() {
        // Unwraps a ComposedLabel to its main part the same way getEditableLabel does;
        // refreshTextAndFont uses it, so the font is applied to that main part.
        ILabel header = null;
        if (getFigure() instanceof ILabelFigure) {
            header = ((ILabelFigure) getFigure()).getLabel();
            if (header instanceof ComposedLabel) {
                header = ((ComposedLabel) header).getMain();
            }
        }
        return header;
    }

    /**
     * Returns the whole label without unwrapping; directEditHitTest uses it, so a click anywhere
     * on a composed label passes the test.
     */
    public ILabel getLabel() {
        ILabel header = null;
        if (getFigure() instanceof ILabelFigure) {
            header = ((ILabelFigure) getFigure()).getLabel();
        }
        return header;
    }

    /**
     * Provides the header label.
     *
     * @return ILabel the header label
     */
    public ILabel getEditableLabel() {
        ILabel header = null;
        if (getFigure() instanceof ILabelFigure) {
            header = ((ILabelFigure) getFigure()).getLabel();
            if (header instanceof ComposedLabel) {
                header = ((ComposedLabel) header).getMain();
            }
        }
        return header;
    }

    protected IMetaInformationListener getMetaInformationListener() {
        return metaInformationListener;
    }

    protected ElementMetaInformationManager getMetaInformationManager() {
        return metaManager;
    }

    protected DiagramElementListener getDiagramElementListener() {
        return diagramListener;
    }

    protected GraphNode getGraphNode() {
        return node;
    }

    protected void setGraphNode(GraphNode node) {
        this.node = node;
    }

    protected Object getAnnotationModel() {
        return annotationModel;
    }

    public EObject getEObject() {
        return Utils.getElement(getGraphNode());
    }

    /**
     * Gets the NodeGraphConf.
     *
     * @return A NodeGraphConf
     */
    @SuppressWarnings("deprecation")
    protected NodeGraphConf getNodeGraphConf() {
        if (nodeGraphConf == null) {
            // Assumes the viewer is a ModelerGraphicalViewer; the node configuration is chosen by
            // element and by getPresentation().
            DiagramGraphConf diagGraphConf = ((ModelerGraphicalViewer) getViewer()).getModelerEditor().getActiveConfiguration()
                    .getDiagramGraphConf();
            if (diagGraphConf != null) {
                nodeGraphConf = org.topcased.modeler.utils.Utils.getNodeGraphConf(diagGraphConf, getEObject(), getPresentation());
            }
        }
        return nodeGraphConf;
    }

    protected Font getDefaultFont() {
        if (getNodeGraphConf() != null) {
            return getNodeGraphConf().getDefaultFont();
        }
        // Used when the diagram has no configuration for this node.
        return Display.getDefault().getSystemFont();
    }

    /**
     * Provides the actual presentation ("default" or one of others).
     *
     * @return presentation
     */
    protected String getPresentation() {
        // Key used to pick the node configuration; subclasses override it to choose another
        // presentation.
        return "default";
    }

    protected void refreshVisuals() {
        super.refreshVisuals();
        // The font is set before the subclass refreshes the header text.
        refreshTextAndFont();
        refreshHeaderLabel();
    }

    protected void refreshTextAndFont() {
        if (getHeader() != null) {
            // Font order: the graph node's own font property, then the node configuration's
            // default, then the system font.
            Font font = org.topcased.modeler.utils.Utils.getFont(getGraphNode());
            if (font == null) {
                font = getDefaultFont();
            }
            getHeader().setFont(font);
        }
    }

    protected abstract void refreshHeaderLabel();

    /**
     * Called from the figure's constructor while createFigure runs.
     */
    protected abstract ILabel createHeaderLabel();

}
