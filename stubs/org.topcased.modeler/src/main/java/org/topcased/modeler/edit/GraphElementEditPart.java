/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.Font;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.utils.Utils;

/**
 * The edit part of a diagram node: its children are the nodes it contains, and its header label
 * shows the model element it stands for.
 */
public abstract class GraphElementEditPart extends AbstractGraphicalEditPart {

	private final ModelListening modelListening = new ModelListening(this);

	protected GraphElementEditPart(GraphElement model) {
		setModel(model);
	}

	public EObject getEObject() {
		return Utils.getElement((GraphElement) getModel());
	}

	public void activate() {
		super.activate();
		modelListening.start(getEObject());
	}

	public void deactivate() {
		modelListening.stop();
		super.deactivate();
	}

	protected void createEditPolicies() {
	}

	protected List getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		for (DiagramElement element : ((GraphElement) getModel()).getContained()) {
			if (element instanceof GraphNode) {
				children.add(element);
			}
		}
		return children;
	}

	/**
	 * @return the pane of the figure that holds the figures of the children
	 */
	public IFigure getContentPane() {
		return getFigure() instanceof IContainerFigure ? ((IContainerFigure) getFigure()).getContentPane() : getFigure();
	}

	/**
	 * @return the header label of the figure
	 */
	public ILabel getLabel() {
		return getFigure() instanceof ILabelFigure ? ((ILabelFigure) getFigure()).getLabel() : null;
	}

	/**
	 * @return the part of the header label that the user edits
	 */
	public ILabel getEditableLabel() {
		ILabel label = getLabel();
		return label instanceof ComposedLabel ? ((ComposedLabel) label).getMain() : label;
	}

	/**
	 * @deprecated use {@link #getEditableLabel()}
	 */
	@Deprecated
	public ILabel getHeader() {
		return getEditableLabel();
	}

	protected void refreshVisuals() {
		refreshTextAndFont();
		refreshHeaderLabel();
	}

	protected void refreshTextAndFont() {
		Font font = Utils.getFont((GraphElement) getModel());
		if (font != null && getLabel() != null) {
			getLabel().setFont(font);
		}
	}

	/**
	 * Shows the model element in the header label.
	 */
	protected void refreshHeaderLabel() {
	}
}
