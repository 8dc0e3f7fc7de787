package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.topcased.modeler.figures.IEdgeObjectFigure;
import org.topcased.modeler.uml.classdiagram.figures.InterfaceRealizationFigure;

/**
 * Interface-realization edge with the same aura and stereotype-fill behavior as the annotatable
 * generalization edge. The aura starts shown, the fill starts off, and both colors start as
 * RED_ULTRALIGHT.
 */
public class AnnotatableInterfaceRealizationFigure extends InterfaceRealizationFigure
		implements IAnnotationVisualsFigure, ColorConstants {
	
	private boolean showAura = true;
	private boolean fillStereotypeBackground = false;
	private Color auraColor = RED_ULTRALIGHT;
	private Color bgColor = RED_ULTRALIGHT;
	
	public AnnotatableInterfaceRealizationFigure() {
		super();
		// Applies the initial fill state directly, because the cached overload does nothing when
		// old and new values match.
		drawEdgeObjectBackgrounds();
		drawTargetDecoration();
	}
	
	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.figures.InterfaceRealizationFigure#outlineShape(org.eclipse.draw2d.Graphics)
	 */
	@Override
	protected void outlineShape(Graphics g) {
		// The 3-pixel aura goes under the normal outline. Saved graphics state keeps its settings
		// out of the superclass drawing.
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
		// Skips revalidate and repaint when the value is unchanged.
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
		// Stores the returned state as the cache. The label figure is updated only on a real
		// change.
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
		// This is a reference comparison, so an equal but distinct Color is reassigned.
		if (fill && figure.getBackgroundColor() != bgColor) {
			figure.setBackgroundColor(bgColor);
		}
	}
	
	private void drawEdgeObjectBackgrounds() {
		fillEdgeObjectBackground(getStereotypeEdgeObjectFigure(), fillStereotypeBackground);
	}
	
	private void drawTargetDecoration() {
		final PolygonDecoration decoration = new PolygonDecoration();
		// The arrowhead is 14 by 6 and starts white-filled.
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
		// The new color reaches the label only while the stereotype fill is on.
		if (color != bgColor) {
			bgColor = color;
			drawEdgeObjectBackgrounds();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IAnnotationVisualsFigure#showAnnotationVisuals(boolean)
	 */
	@Override
	public void showAnnotationVisuals(boolean show) {
		showAura(show);
		// The arrowhead fill follows the visuals: aura color when shown, white when hidden.
		getTargetDecoration().setBackgroundColor(show ? auraColor : WHITE);
	}
}
