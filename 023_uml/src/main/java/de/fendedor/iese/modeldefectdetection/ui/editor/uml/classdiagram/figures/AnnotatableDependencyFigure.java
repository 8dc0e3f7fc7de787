/*
 * Extends a dependency connection figure with the same aura and stereotype fill as the association
 * figures, and also replaces the target arrowhead with a decoration that draws its own aura. The
 * inner decoration reads the outer figure's showAura and auraColor, so one toggle and one colour
 * control both the line and the arrowhead. The constructor applies the stereotype flag and
 * installs the decoration.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.topcased.modeler.figures.IEdgeObjectFigure;
import org.topcased.modeler.uml.classdiagram.figures.DependencyFigure;

/**
 * A {@link DependencyFigure} that can show visuals depending on bound annotations or defects.
 */
public class AnnotatableDependencyFigure extends DependencyFigure implements IAnnotationVisualsFigure, ColorConstants {

  private boolean showAura = true;
  private boolean fillStereotypeBackground = false;

  private Color auraColor = RED_ULTRALIGHT;
  private Color bgColor = RED_ULTRALIGHT;

  /**
   * An extended {@link PolylineDecoration} which can show an aura. This class is only used internally inside {@link AnnotatableDependencyFigure}.
   */
  private class AuraPolylineDecoration extends PolylineDecoration {

    public AuraPolylineDecoration() {
      super();
    }

    @Override
    protected void outlineShape( Graphics g ) {
      // Reads the enclosing figure's flag and colour, so the arrowhead follows showAura and
      // setAuraColor without any state of its own.
      if ( showAura ) {
        g.pushState();

        // Draw a different line and change the color
        g.setLineStyle( SWT.LINE_SOLID );
        g.setLineWidth( 3 );
        g.setForegroundColor( auraColor );
        // Uses the decoration's plain points, since it has no smoothed points of its own.
        g.drawPolyline( getPoints() );

        g.popState();
      }
      // Draws the normal arrowhead itself instead of calling the superclass, after the state
      // restore, so the original line settings apply.
      g.drawPolyline( getPoints() );
    }

  }

  public AnnotatableDependencyFigure() {
    super();
    // The stereotype flag starts false, so the stereotype label is made non-opaque from the start.
    drawEdgeObjectBackgrounds();
    // Replaces the inherited target decoration with the aura-capable one.
    drawTargetDecoration();
  }

  /**
   * Shows {@link #auraColor} under this {@link Figure} if it's {@link #showAura} flag is on.
   */
  @Override
  protected void outlineShape( Graphics g ) {
    // Same pattern as the arrowhead: a 3-pixel aura line along the smoothed points first, then the
    // normal outline on top.
    if ( showAura ) {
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
    // Repaints only when the flag actually changes.
    if ( show != showAura ) {
      this.showAura = show;
      revalidate();
      repaint();
    }
  }

  public void fillStereotypeBackground( boolean fill ) {
    fillStereotypeBackground = fillEdgeObjectBackground( getStereotypeEdgeObjectFigure(), this.fillStereotypeBackground, fill );
  }

  /**
   * Touches the figure only when the flag changes and returns the value to store.
   */
  private boolean fillEdgeObjectBackground( IEdgeObjectFigure figure, boolean oldValue, boolean newValue ) {
    if ( oldValue != newValue ) {
      fillEdgeObjectBackground( figure, newValue );
      return newValue;
    }
    else return oldValue;
  }

  private void fillEdgeObjectBackground( IEdgeObjectFigure figure, boolean fill ) {
    figure.setOpaque( fill );
    // Opacity follows the flag; the colour is set only when filling and when it differs by
    // reference.
    if ( fill && figure.getBackgroundColor() != bgColor ) figure.setBackgroundColor( bgColor );
  }

  private void drawEdgeObjectBackgrounds() {
    fillEdgeObjectBackground( getStereotypeEdgeObjectFigure(), fillStereotypeBackground );
  }

  private void drawTargetDecoration() {
      PolylineDecoration decoration = new AuraPolylineDecoration();
      // Scales the arrowhead template to 10 along the line and 5 across it.
      decoration.setScale( 10, 5 );
      setTargetDecoration( decoration );
  }

  public void setAuraColor( Color color ) {
    if ( color != auraColor ) {
      auraColor = color;
      revalidate();
      repaint();
    }
  }

  public void setEdgeObjectBackgroundColor( Color color ) {
    // Only the stereotype label is refreshed, because it is the only edge object this figure
    // fills.
    if ( color != bgColor ) {
      bgColor = color;
      drawEdgeObjectBackgrounds();
    }
  }

}
