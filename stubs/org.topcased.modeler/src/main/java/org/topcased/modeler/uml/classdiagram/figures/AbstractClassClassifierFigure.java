/*
 * Stand-in for Topcased (its class diagram figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;

/**
 * A classifier box: a header label above the compartments.
 */
public abstract class AbstractClassClassifierFigure extends Figure implements ILabelFigure, IContainerFigure {

	private ILabel label;
	private IFigure contentPane;

	protected AbstractClassClassifierFigure() {
		drawFigure();
	}

	/**
	 * Builds the figure: by default a bordered box with a header label and a content pane.
	 */
	protected void drawFigure() {
		setLayoutManager(new ToolbarLayout());
		setBorder(new LineBorder());
		setOpaque(true);
		label = new ComposedLabel(new Label(), new EditableLabel(), new Label(), false);
		add(label);
		setContentPane(new Figure());
		getContentPane().setLayoutManager(new ToolbarLayout());
		add(getContentPane());
	}

	public ILabel getLabel() {
		return label;
	}

	protected void setContentPane(IFigure contentPane) {
		this.contentPane = contentPane;
	}

	public IFigure getContentPane() {
		return contentPane;
	}
}
