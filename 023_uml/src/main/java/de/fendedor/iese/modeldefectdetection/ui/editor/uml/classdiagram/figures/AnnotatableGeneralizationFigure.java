package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.topcased.modeler.figures.IEdgeObjectFigure;
import org.topcased.modeler.uml.classdiagram.figures.GeneralizationFigure;

/**
 * Generalization edge that can draw a wide colored aura under its line and a filled background
 * behind its stereotype label. The aura starts shown, the stereotype fill starts off, and both
 * colors start as RED_ULTRALIGHT.
 */
public class AnnotatableGeneralizationFigure extends GeneralizationFigure
		implements IAnnotationVisualsFigure, ColorConstants {

	private boolean showAura = true;
	private boolean fillStereotypeBackground = false;
	private Color auraColor = RED_ULTRALIGHT;
	private Color bgColor = RED_ULTRALIGHT;
	
	public AnnotatableGeneralizationFigure() {
		super();
		// Applies the initial fill state directly, because the cached three-argument overload
		// would skip it while old and new values are both false.
		drawEdgeObjectBackgrounds();
		drawTargetDecoration();
	}
	
	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.figures.GeneralizationFigure#outlineShape(org.eclipse.draw2d.Graphics)
	 */
	@Override
	protected void outlineShape(Graphics g) {
		// The 3-pixel aura is drawn before the normal outline so the regular line lies on top of
		// it. pushState/popState keep the width, style and color from leaking into
		// super.outlineShape.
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
		// Unchanged values return early so that no layout or paint is requested.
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
		// The returned value is stored as the cache. The figure is touched only when the requested
		// state differs from the cached one.
		fillStereotypeBackground = fillEdgeObjectBackground(
				getStereotypeEdgeObjectFigure(), fillStereotypeBackground, fill);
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
		// Colors are compared by reference, so an equal but distinct Color instance is still
		// assigned.
		if (fill && figure.getBackgroundColor() != bgColor) {
			figure.setBackgroundColor(bgColor);
		}
	}
	
	private void drawEdgeObjectBackgrounds() {
		fillEdgeObjectBackground(getStereotypeEdgeObjectFigure(), fillStereotypeBackground);
	}
	
	private void drawTargetDecoration() {
		final PolygonDecoration decoration = new PolygonDecoration();
		// The arrowhead is 14 units long and 6 wide, and is filled white when annotation visuals
		// are off.
		decoration.setScale(14, 6);
		decoration.setBackgroundColor(WHITE);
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
		// Reapplies the fill with the new color. The color only shows on the label while the fill
		// is on.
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
		showAura(show);
		// Hiding the visuals turns the aura off and resets the arrowhead fill to white. Showing
		// them tints it with the current aura color.
		getTargetDecoration().setBackgroundColor(show ? auraColor : WHITE);
	}
}
