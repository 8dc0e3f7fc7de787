package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.topcased.modeler.figures.IEdgeObjectFigure;
import org.topcased.modeler.uml.classdiagram.figures.PackageMergeFigure;

/**
 * Package-merge edge with an aura. Here fillStereotypeBackground acts on the merge edge object.
 */
public class AnnotatablePackageMergeFigure extends PackageMergeFigure
		implements IAnnotationVisualsFigure, ColorConstants {
	
	private boolean showAura = true;
	private boolean fillMergeBackground = false;
	private Color auraColor = RED_ULTRALIGHT;
	private Color bgColor = RED_ULTRALIGHT;
	
	public AnnotatablePackageMergeFigure() {
		super();
		// Applies the initial fill state directly, because the cached overload ignores calls where
		// nothing changes.
		drawEdgeObjectBackgrounds();
		drawTargetDecoration();
	}
	
	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.figures.PackageMergeFigure#outlineShape(org.eclipse.draw2d.Graphics)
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
		// Toggles the merge label's background and stores the result as the cache.
		fillMergeBackground = fillEdgeObjectBackground(
				getMergeEdgeObjectFigure(), fillMergeBackground, fill);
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
		fillEdgeObjectBackground(getMergeEdgeObjectFigure(), fillMergeBackground);
	}
	
	private void drawTargetDecoration() {
		final PolylineDecoration decoration = new AuraPolylineDecoration();
		// The open arrowhead is 10 by 5. It is aura-aware through the inner decoration class.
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
		// The new color shows only while the merge fill is on.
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
		// The arrowhead aura reads the same showAura flag, so this single toggle covers both.
		showAura(show);
	}
	
	/**
	 * Reads the outer showAura and auraColor at paint time.
	 */
	private class AuraPolylineDecoration extends PolylineDecoration {

		public AuraPolylineDecoration() {
			super();
		}
		
		@Override
		protected void outlineShape(Graphics g) {
			// Paints the aura first so the normal arrow strokes lie on top of it.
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
