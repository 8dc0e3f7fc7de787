package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;

/**
 * A compartment of a node, such as the attributes of a class: its entries one below the other,
 * under a separating line.
 */
public class EListFigure extends Figure {

	public EListFigure() {
		ToolbarLayout layout = new ToolbarLayout();
		// Gives every entry the full width of the compartment.
		layout.setStretchMinorAxis(true);
		setLayoutManager(layout);
		// Leaves 3 pixels above and below and 2 at each side, so the entries stay clear of the top
		// line.
		setBorder(new MarginBorder(3, 2, 3, 2));
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		// Drawn after the background, so the separating line stays visible.
		graphics.drawLine(getBounds().getTopLeft(), getBounds().getTopRight());
	}
}
