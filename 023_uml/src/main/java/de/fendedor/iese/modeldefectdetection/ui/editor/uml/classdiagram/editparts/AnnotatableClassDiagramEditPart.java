/*
 * Class diagram part that shows a header label above the diagram body. An extra placeholder model
 * at the head of the child list becomes an AnnotatableLabelEditPart that shows a bold prefix and
 * the diagram header text. Its figure goes into the body figure's header pane, while every other
 * child goes into the body's content pane. Because the label is child 0 but lives in a separate
 * pane, indices for other children are shifted down by one before their figures are added.
 * createBodyFigure stores the body figure that getContentPane reads, so pane lookup depends on it
 * having run.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatableClassDiagramFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IHeaderContainerFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.EmptyEObjectImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.resource.JFaceResources;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.Diagram;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.classdiagram.edit.ClassDiagramEditPart;

public class AnnotatableClassDiagramEditPart extends ClassDiagramEditPart {

    /**
     * Identity key for the label part; createChild matches it with ==.
     */
    EObject annotatableLabelModel = new EmptyEObjectImpl();

    private AnnotatableLabelEditPart annotatableLabelEditPart = null;

    private IFigure pageFigure = null;

    private IFigure bodyFigure = null;

    /**
     * Creates a new AnnotatableClassDiagramEditPart with the given model.
     * 
     * @param model the model this edit part is responsible for
     */
    public AnnotatableClassDiagramEditPart(Diagram model) {
	super(model);
    }

    @Override
    protected IFigure createFigure() {
	return super.createFigure();
    }

    /**
     * Creates the {@link AnnotatableClassDiagramFigure} for this edit part.
     * 
     * @see org.topcased.modeler.di.model.edit.GraphElementEditPart#createBodyFigure()
     */
    @Override
    protected IFigure createBodyFigure() {
	// Kept in a field for the pane lookups; getContentPane falls back to the inherited pane while
	// this is null or not an IContainerFigure.
	bodyFigure = new AnnotatableClassDiagramFigure();
	bodyFigure.setOpaque(false);
	return bodyFigure;
    }

    @Override
    protected IFigure createPageFigure() {
	pageFigure = super.createPageFigure();
	return pageFigure;
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelChildren()
     */
    @Override
    protected List<Object> getModelChildren() {
	List<Object> children = new ArrayList<Object>();
	// The label model always comes first, so the label part is edit-part child 0 and each
	// GraphNode sits one index higher than in the body pane.
	children.add(annotatableLabelModel);
	for (DiagramElement element : getDiagram().getContained()) {
	    if (element instanceof GraphNode) {
		children.add(element);
	    }
	}
	return children;
    }

    /**
     * Creates {@link AnnotatableLabelEditPart} as child of this diagram edit
     * part for rendering a diagram label similar to diagram edit parts
     * supporting annotation features.<br>
     * See
     * {@link org.topcased.modeler.uml.classdiagram.edit.ClassDiagramEditPart}.
     * 
     * @see org.topcased.modeler.di.model.edit.DiagramEditPart#createChild(java.lang.Object)
     */
    @Override
    public EditPart createChild(Object model) {
	if (model == this.annotatableLabelModel) {
	    // The anonymous label builds a bold prefix plus an editable label, and sets its text from
	    // the inherited getHeaderDiagram via the qualified super call.
	    this.annotatableLabelEditPart = new AnnotatableLabelEditPart(this.annotatableLabelModel, getDiagram()) {
		@Override
		protected ILabel createHeaderLabel() {
		    // getPrefixText is protected, so a subclass can change the prefix; here it is "package
		    // ".
		    Label prefix = new Label(AnnotatableClassDiagramEditPart.this.getPrefixText());
		    prefix.setFont(JFaceResources.getFontRegistry()
		     .getBold(""));
		    return new ComposedLabel(prefix, new EditableLabel(), null, true);
		}

		@Override
		protected void refreshHeaderLabel() {
		    getEditableLabel().setText(AnnotatableClassDiagramEditPart.super.getHeaderDiagram());
		}
	    };
	} else {
	    return super.createChild(model);
	}
	return this.annotatableLabelEditPart;
    }

    protected String getPrefixText() {
	return "package ";
    }

    @Override
    public IFigure getContentPane() {
	IFigure container;
	if (bodyFigure instanceof IContainerFigure) {
	    container = ((IContainerFigure) bodyFigure).getContentPane();
	} else {
	    container = super.getContentPane();
	}
	return container;
    }

    private IFigure getContentPane(EditPart childEditPart) {
	if (childEditPart == this.annotatableLabelEditPart) {
	    // This cast requires the body figure to implement IHeaderContainerFigure.
	    return ((IHeaderContainerFigure) bodyFigure).getHeaderContentPane();
	} else {
	    return getContentPane();
	}
    }

    /*
     * The label lives in the header content pane, so the index of every other
     * child is shifted by one to leave the label model out.
     */
    private int getNormalizedIndex(EditPart childEditPart, int index) {
	// Example: GEF passes index 3 for a GraphNode that is edit-part child 3; since child 0 is the
	// label in another pane, its figure goes to body index 2. The label keeps its index, and a
	// negative index is passed through unchanged.
	if (index > -1) {
	    return (childEditPart == this.annotatableLabelEditPart) ? index : --index;
	} else {
	    return index;
	}
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#addChildVisual(org.eclipse.gef.EditPart,
     *      int)
     */
    @Override
    protected void addChildVisual(EditPart child, int index) {
	IFigure childFigure = ((GraphicalEditPart) child).getFigure();
	IFigure parentFigure = getContentPane(child);
	// The figure goes to the header pane or the body pane depending on the child, at the
	// normalized index.
	parentFigure.add(childFigure, getNormalizedIndex(child, index));
    }

    @Override
    protected void removeChildVisual(EditPart child) {
	IFigure childFigure = ((GraphicalEditPart) child).getFigure();
	IFigure parentFigure = getContentPane(child);
	parentFigure.remove(childFigure);
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractEditPart#reorderChild(org.eclipse.gef.EditPart,
     *      int)
     */
    @Override
    protected void reorderChild(EditPart child, int index) {
	IFigure childFigure = ((GraphicalEditPart) child).getFigure();
	// The constraint is read from the pane that actually holds the figure and saved before
	// removal, then set again after the figure is re-added.
	LayoutManager layout = getContentPane(child).getLayoutManager();
	Object constraint = null;
	if (layout != null) {
	    constraint = layout.getConstraint(childFigure);
	}
	removeChildVisual(child);
	// The edit part is moved in the children list at the raw index, and addChildVisual normalizes
	// that index for the figure.
	List children = getChildren();
	children.remove(child);
	children.add(index, child);
	addChildVisual(child, index);
	setLayoutConstraint(child, childFigure, constraint);
    }

    /**
     * @see org.topcased.modeler.edit.GraphElementEditPart#refreshTextAndFont()
     */
    @Override
    protected void refreshTextAndFont() {
	// nothing to do here, {@link AnnotatableLabelEditPart#refreshTextAndFont} does the job
    }

    /**
     * Returns null because the header label is not in this edit part.
     * 
     * @see org.topcased.modeler.uml.UMLLabelApplicableEditPart#getEditableLabel()
     */
    @Override
    public ILabel getEditableLabel() {
	return null;
    }

    /**
     * Returns null for the same reason as getEditableLabel: the header text belongs to the label
     * edit part.
     */
    @Override
    public ILabel getLabel() {
	return null;
    }
}
