/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.topcased.modeler.di.model.Diagram;

/**
 * The contents of a diagram viewer: a page that holds the diagram's body, whose content pane holds
 * the nodes.
 */
public class DiagramEditPart extends GraphNodeEditPart {

	private IFigure body;

	public DiagramEditPart(Diagram model) {
		super(model);
	}

	public Diagram getDiagram() {
		return (Diagram) getModel();
	}

	protected IFigure createFigure() {
		IFigure page = createPageFigure();
		body = createBodyFigure();
		page.add(body, new Rectangle(getDiagram().getPosition(), getDiagram().getSize()));
		return page;
	}

	protected IFigure createPageFigure() {
		FreeformLayer page = new FreeformLayer();
		page.setLayoutManager(new FreeformLayout());
		return page;
	}

	protected IFigure createBodyFigure() {
		Figure figure = new Figure();
		figure.setLayoutManager(new XYLayout());
		return figure;
	}

	public IFigure getContentPane() {
		getFigure();
		return body;
	}

	protected void refreshVisuals() {
		refreshTextAndFont();
		refreshHeaderLabel();
	}
}
