/*
 * Stacks child figures in a vertical column, centred across, with 2 px between them, and draws
 * either transparently or as an opaque dark-red box with a border. The preferred and minimum sizes
 * add up the children's heights plus the gaps, with fixed widths of 20 and 16 px, unless an
 * explicit size was set. setTransparent is called by the constructor and switches background,
 * opacity and border together.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import java.util.Iterator;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;

public class AnnotationFigure extends Figure implements ColorConstants {

	public AnnotationFigure(boolean transparent) {
		// false gives a vertical layout, so children are placed top to bottom.
		ToolbarLayout layout = new ToolbarLayout(false);
		layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
		layout.setStretchMinorAxis(false);
		layout.setSpacing(2);
		setLayoutManager(layout);
		setTransparent(transparent);
	}
	
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		// An explicitly set preferred size wins and the children are not queried; otherwise the
		// hints are only passed on to each child.
		if (prefSize != null) {
			return prefSize;
		}
		int prefHeight = 0;
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			IFigure f = (IFigure) i.next();
			Dimension temp = f.getPreferredSize(wHint, hHint);
			prefHeight = prefHeight + temp.height;
		}
		// Adds spacing between children. For three children of 10 px each, the height is 30 + 2*2
		// = 34 and the width is fixed at 20. With no children it yields 0.
		prefHeight = prefHeight + 
				(Math.max(0, getChildren().size() - 1) * ((ToolbarLayout) getLayoutManager()).getSpacing());
		return new Dimension(20, prefHeight);
	}
	
	@Override
	public Dimension getMinimumSize(int wHint, int hHint) {
		if (minSize != null) {
			return minSize;
		}
		int minHeight = 0;
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			IFigure f = (IFigure) i.next();
			Dimension temp = f.getMinimumSize(wHint, hHint);
			minHeight = minHeight + temp.height;
		}
		// Same gap rule as the preferred size: two children with minimum heights 8 and 12 give 8 +
		// 12 + 2 = 22, with the width fixed at 16.
		minHeight = minHeight + 
				(Math.max(0, getChildren().size() - 1) * ((ToolbarLayout) getLayoutManager()).getSpacing());
		return new Dimension(16, minHeight);
	}
	
	public void setTransparent(boolean transparent) {
		// Transparent mode clears the background colour and the border; opaque mode fills with
		// RED_ULTRADARK.
		setBackgroundColor(transparent ? null : RED_ULTRADARK);
		setOpaque(!transparent);
		setBorder(transparent ? null : new AnnotationFigureBorder());
	}
	
	/**
	 * Gives a one-pixel top inset, so the children sit one pixel below the top edge of the opaque
	 * box.
	 */
	public static class AnnotationFigureBorder extends AbstractBorder implements ColorConstants {

		/** Border margin */
		private static final Insets INSETS = new Insets(1, 0, 0, 0);
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.draw2d.Border#getInsets(org.eclipse.draw2d.IFigure)
		 */
		@Override
		public Insets getInsets(IFigure figure) {
			return INSETS;
		}
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.draw2d.Border#paint(org.eclipse.draw2d.IFigure, org.eclipse.draw2d.Graphics, org.eclipse.draw2d.geometry.Insets)
		 */
		@Override
		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			graphics.pushState();
			getPaintRectangle(figure, insets);
			graphics.popState();
		}
	}
}
