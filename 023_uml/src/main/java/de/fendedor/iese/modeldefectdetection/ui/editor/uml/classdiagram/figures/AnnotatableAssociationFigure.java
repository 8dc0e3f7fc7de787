/*
 * Extends an association connection figure so it can draw a coloured halo under its line and fill
 * the backgrounds of its six label figures, including the stereotype. The aura is on by default
 * and is switched through showAnnotationVisuals. Per-label fill flags live in this class and are
 * pushed to the edge-object figures only when they change. The constructor applies all flags once,
 * so every label starts non-opaque, and a new background colour is pushed to all labels again.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.topcased.modeler.figures.IEdgeObjectFigure;
import org.topcased.modeler.uml.classdiagram.figures.AssociationFigure;

/**
 * A {@link AssociationFigure} that can show visuals depending on bound annotations or defects.
 */
public class AnnotatableAssociationFigure extends AssociationFigure implements IAnnotationVisualsFigure, ColorConstants {

  /**
   * Starts true, so a fresh figure shows the aura until showAnnotationVisuals(false) is called.
   */
  private boolean showAura = true;
  private boolean fillSourceCountBackground = false;
  private boolean fillSourceNameBackground = false;
  private boolean fillTargetCountBackground = false;
  private boolean fillTargetNameBackground = false;
  private boolean fillMiddleNameBackground = false;
  private boolean fillStereotypeBackground = false;

  private Color auraColor = RED_ULTRALIGHT;
  private Color bgColor = RED_ULTRALIGHT;

  public AnnotatableAssociationFigure() {
    super();
    // Every flag is false at this point, so this call makes each label figure non-opaque from the
    // start.
    drawEdgeObjectBackgrounds();
  }

  /**
   * Shows {@link #auraColor} under this {@link Figure} if it's {@link #showAura} flag is on.
   */
  @Override
  protected void outlineShape( Graphics g ) {
    // Draws a 3-pixel solid line in the aura colour along the smoothed points before the
    // superclass outline, so the normal line lies on top and the wider aura shows around it.
    if ( showAura ) {
      // Pushing and popping the state keeps the aura's width, style and colour out of the
      // superclass drawing.
      g.pushState();

      // Draw a different line and change the color
      g.setLineStyle( SWT.LINE_SOLID );
      g.setLineWidth( 3 );
      g.setForegroundColor( auraColor );
      g.drawPolyline( getSmoothPoints() );

      g.popState();
    }
    super.outlineShape( g );
  }

  @Override
  public void showAnnotationVisuals( boolean show ) {
    showAura( show );
  }

  public void showAura( boolean show ) {
    // Only a real change triggers revalidate and repaint.
    if ( show != showAura ) {
      this.showAura = show;
      revalidate();
      repaint();
    }
  }

  public void fillSourceCountBackground( boolean fill ) {
    fillSourceCountBackground = fillEdgeObjectBackground( getSrcCountEdgeObjectFigure(), this.fillSourceCountBackground, fill );
  }

  public void fillSourceNameBackground( boolean fill ) {
    fillSourceNameBackground = fillEdgeObjectBackground( getSrcNameEdgeObjectFigure(), this.fillSourceNameBackground, fill );
  }

  public void fillTargetCountBackground( boolean fill ) {
    fillTargetCountBackground = fillEdgeObjectBackground( getTargetCountEdgeObjectFigure(), this.fillTargetCountBackground, fill );
  }

  public void fillTargetNameBackground( boolean fill ) {
    fillTargetNameBackground = fillEdgeObjectBackground( getTargetNameEdgeObjectFigure(), this.fillTargetNameBackground, fill );
  }

  public void fillMiddleNameBackground( boolean fill ) {
    fillMiddleNameBackground = fillEdgeObjectBackground( getMiddleNameEdgeObjectFigure(), this.fillMiddleNameBackground, fill );
  }

  public void fillStereotypeBackground( boolean fill ) {
    fillStereotypeBackground = fillEdgeObjectBackground( getStereotypeEdgeObjectFigure(), this.fillStereotypeBackground, fill );
  }

  /**
   * Returns the value the caller stores: the new flag after applying it to the figure when it
   * differs, otherwise the old flag, with no figure call.
   */
  private boolean fillEdgeObjectBackground( IEdgeObjectFigure figure, boolean oldValue, boolean newValue ) {
    if ( oldValue != newValue ) {
      fillEdgeObjectBackground( figure, newValue );
      return newValue;
    }
    else return oldValue;
  }

  private void fillEdgeObjectBackground( IEdgeObjectFigure figure, boolean fill ) {
    // Opacity follows the flag; an unfilled label keeps its old colour, but being non-opaque hides
    // it.
    figure.setOpaque( fill );
    // Reference comparison on Color: a different object with the same RGB is still set.
    if ( fill && figure.getBackgroundColor() != bgColor ) figure.setBackgroundColor( bgColor );
  }

  /**
   * Pushes all six stored flags to their figures; used by the constructor and after a background
   * colour change.
   */
  private void drawEdgeObjectBackgrounds() {
    fillEdgeObjectBackground( getSrcCountEdgeObjectFigure(), fillSourceCountBackground );
    fillEdgeObjectBackground( getSrcNameEdgeObjectFigure(), fillSourceNameBackground );
    fillEdgeObjectBackground( getTargetCountEdgeObjectFigure(), fillTargetCountBackground );
    fillEdgeObjectBackground( getTargetNameEdgeObjectFigure(), fillTargetNameBackground );
    fillEdgeObjectBackground( getMiddleNameEdgeObjectFigure(), fillMiddleNameBackground );
    fillEdgeObjectBackground( getStereotypeEdgeObjectFigure(), fillStereotypeBackground );
  }

  public void setAuraColor( Color color ) {
    if ( color != auraColor ) {
      auraColor = color;
      revalidate();
      repaint();
    }
  }

  public void setEdgeObjectBackgroundColor( Color color ) {
    // A new colour reaches the labels only through this re-application of the stored flags.
    if ( color != bgColor ) {
      bgColor = color;
      drawEdgeObjectBackgrounds();
    }
  }

}
