/*
 * Extends an association-class connection figure so it can draw a coloured halo under its line and
 * give its label figures a filled background. The aura is on by default and is toggled through
 * showAnnotationVisuals. Each label's fill flag is stored here and applied to the matching
 * edge-object figure only when it changes. Changing the background colour reapplies every stored
 * fill flag, so filled labels pick up the new colour.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.topcased.modeler.figures.IEdgeObjectFigure;
import org.topcased.modeler.uml.classdiagram.figures.AssociationClassFigure;

/**
 * A {@link AssociationClassFigure} that can show visuals depending on bound annotations or defects.
 */
public class AnnotatableAssociationClassFigure extends AssociationClassFigure implements IAnnotationVisualsFigure, ColorConstants {

  /**
   * Starts true, so the aura is drawn until showAnnotationVisuals(false) is called.
   */
  private boolean showAura = true;
  private boolean fillSourceCountBackground = false;
  private boolean fillSourceNameBackground = false;
  private boolean fillTargetCountBackground = false;
  private boolean fillTargetNameBackground = false;
  private boolean fillMiddleNameBackground = false;

  private Color auraColor = RED_ULTRALIGHT;
  private Color bgColor = RED_ULTRALIGHT;

  public AnnotatableAssociationClassFigure() {
    super();
  }

  /**
   * Shows {@link #auraColor} under this {@link Figure} if it's {@link #showAura} flag is on.
   */
  @Override
  protected void outlineShape( Graphics g ) {
    // The aura is a 3-pixel solid line along the same smoothed points; it is drawn before the
    // superclass outline, so the normal line lies on top and the aura shows as a border around it.
    if ( showAura ) {
      // Saving and restoring the graphics state keeps the changed width, style and colour from
      // leaking into the superclass outline.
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
    // Revalidates and repaints only on an actual change, so repeated calls with the same value
    // cost nothing.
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

  /**
   * Applies the new flag to the figure only when it differs from the stored one, and returns the
   * value to store; a call with the current value leaves the figure untouched.
   */
  private boolean fillEdgeObjectBackground( IEdgeObjectFigure figure, boolean oldValue, boolean newValue ) {
    if ( oldValue != newValue ) {
      fillEdgeObjectBackground( figure, newValue );
      return newValue;
    }
    else return oldValue;
  }

  private void fillEdgeObjectBackground( IEdgeObjectFigure figure, boolean fill ) {
    // Opacity is set both ways; when a label is unfilled its background colour is left as it is,
    // and being non-opaque keeps that colour from showing.
    figure.setOpaque( fill );
    // Colours are compared by reference, so an equal but distinct Color object is still set.
    if ( fill && figure.getBackgroundColor() != bgColor ) figure.setBackgroundColor( bgColor );
  }

  private void drawEdgeObjectBackgrounds() {
    fillEdgeObjectBackground( getSrcCountEdgeObjectFigure(), fillSourceCountBackground );
    fillEdgeObjectBackground( getSrcNameEdgeObjectFigure(), fillSourceNameBackground );
    fillEdgeObjectBackground( getTargetCountEdgeObjectFigure(), fillTargetCountBackground );
    fillEdgeObjectBackground( getTargetNameEdgeObjectFigure(), fillTargetNameBackground );
    fillEdgeObjectBackground( getMiddleNameEdgeObjectFigure(), fillMiddleNameBackground );
  }

  public void setAuraColor( Color color ) {
    if ( color != auraColor ) {
      auraColor = color;
      revalidate();
      repaint();
    }
  }

  /**
   * Reapplies all five stored flags so that labels currently filled switch to the new colour.
   */
  public void setEdgeObjectBackgroundColor( Color color ) {
    if ( color != bgColor ) {
      bgColor = color;
      drawEdgeObjectBackgrounds();
    }
  }

}
