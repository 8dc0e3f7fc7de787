package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.topcased.modeler.figures.IEdgeObjectFigure;
import org.topcased.modeler.uml.classdiagram.figures.PackageImportFigure;

/**
 * Package-import edge with an aura. Here fillStereotypeBackground acts on the visibility label,
 * not on a stereotype label.
 */
public class AnnotatablePackageImportFigure extends PackageImportFigure
		implements IAnnotationVisualsFigure, ColorConstants {

	private boolean showAura = true;
	private boolean fillVisibilityBackground = false;
	private Color auraColor = RED_ULTRALIGHT;
	private Color bgColor = RED_ULTRALIGHT;
	
	public AnnotatablePackageImportFigure() {
		super();
		// Applies the initial fill state directly, because the cached overload skips calls where
		// nothing changes.
		drawEdgeObjectBackgrounds();
		drawTargetDecoration();
	}
	
	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.figures.PackageImportFigure#outlineShape(org.eclipse.draw2d.Graphics)
	 */
	@Override
	protected void outlineShape(Graphics g) {
		// The 3-pixel aura is drawn under the outline, with saved graphics state so its settings
		// do not leak.
		if (showAura) {
			g.pushState();
			g.setLineStyle(SWT.LINE_SOLID);
			g.setLineWidth(3);
			g.setForegroundColor(auraColor);
			g.drawPolyline(getSmoothPoints());
			g.popState();
		}
		super.outlineShape(g);
	}
	
	/**
	 * Shows or hides the aura of annotatable diagram elements.
	 * @param show Determines whether to show the aura or not.
	 */
	public void showAura(boolean show) {
		// Repaints only on an actual change.
		if (show != showAura) {
			showAura = show;
			revalidate();
			repaint();
		}
	}
	
	/**
	 * Paints the background behind the stereotype.
	 * @param fill Determines whether to paint the background or not.
	 */
	public void fillStereotypeBackground(boolean fill) {
		// Despite the method name, this toggles the visibility edge object's background. The
		// result is stored as the cache.
		fillVisibilityBackground = fillEdgeObjectBackground(
				getVisibilityEdgeObjectFigure(), fillVisibilityBackground, fill);
	}
	
	/**
	 * Paints the background behind an edge object.
	 * @param figure The edge object to decorate.
	 * @param oldValue The old value of the decoration.
	 * @param newValue The new value of the decoration.
	 * @return The new value of the decoration for caching purposes.
	 */
	private boolean fillEdgeObjectBackground(IEdgeObjectFigure figure, boolean oldValue, boolean newValue) {
		if (oldValue != newValue) {
			fillEdgeObjectBackground(figure, newValue);
			return newValue;
		}
		return oldValue;
	}
	
	/**
	 * Paints the background behind an edge object.
	 * @param figure The edge object to draw.
	 * @param fill Determine whether to paint the background or not.
	 */
	private void fillEdgeObjectBackground(IEdgeObjectFigure figure, boolean fill) {
		figure.setOpaque(fill);
		// Colors are compared by reference, not by value.
		if (fill && figure.getBackgroundColor() != bgColor) {
			figure.setBackgroundColor(bgColor);
		}
	}
	
	private void drawEdgeObjectBackgrounds() {
		fillEdgeObjectBackground(getVisibilityEdgeObjectFigure(), fillVisibilityBackground);
	}
	
	private void drawTargetDecoration() {
		final PolylineDecoration decoration = new AuraPolylineDecoration();
		// The open arrowhead is 10 by 5. Its aura comes from AuraPolylineDecoration, so it has no
		// fill to recolor.
		decoration.setScale(10, 5);
		setTargetDecoration(decoration);
	}
	
	/**
	 * Sets the color of the aura.
	 * @param color Color of the aura.
	 */
	public void setAuraColor(Color color) {
		if (color != auraColor) {
			auraColor = color;
			revalidate();
			repaint();
		}
	}
	
	/**
	 * Sets the background color of all text continer.
	 * @param color Background color for text containers.
	 */
	public void setEdgeObjectBackgroundColor(Color color) {
		// The new color applies only while the visibility fill is on.
		if (color != bgColor) {
			bgColor = color;
			drawEdgeObjectBackgrounds();
		}
	}
	
	/* (non-Javadoc)
	 * @see de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IAnnotationVisualsFigure#showAnnotationVisuals(boolean)
	 */
	@Override
	public void showAnnotationVisuals(boolean show) {
		// Only the aura toggles. The arrowhead's own aura reads the same showAura flag, so it
		// follows automatically.
		showAura(show);
	}
	
	/**
	 * An inner class, so it reads the enclosing figure's showAura and auraColor at paint time and
	 * needs no copy of them.
	 */
	private class AuraPolylineDecoration extends PolylineDecoration {

		public AuraPolylineDecoration() {
			super();
		}
		
		@Override
		protected void outlineShape(Graphics g) {
			// Paints the 3-pixel aura under the arrow strokes, then draws the arrow with the
			// default graphics state.
			if (showAura) {
				g.pushState();
				g.setLineStyle(SWT.LINE_SOLID);
				g.setLineWidth(3);
				g.setForegroundColor(auraColor);
				g.drawPolyline(getPoints());
				g.popState();
			}
			g.drawPolyline(getPoints());
		}
	}
}
