/*
 * Wraps a class figure whose drawing is replaced with a plain bordered box, and exposes the
 * wrapped figure's content pane so that children added through this wrapper land inside it. The
 * outer figure is transparent and only lays out the wrapped figure; annotation visuals are a no-op
 * here.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.SchemeBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.modeler.uml.classdiagram.figures.ClassFigure;

/**
 * A {@link ClassFigure} that can show visuals depending on bound annotations or defects.<br/>
 * <br/>
 * Wraps a {@link ClassFigure} whose {@link ClassFigure#drawFigure()} is replaced.
 */
public class AnnotatableClassFigure extends Figure implements IContainerFigure, IWrapperFigure, IAnnotationVisualsFigure, ColorConstants {

  private Border aura = null;
  private ClassFigure wrappedClassFigure = null;

  public AnnotatableClassFigure() {
    super();

    ToolbarLayout layout = new ToolbarLayout();
    // Stretching along the minor axis makes the wrapped figure take the wrapper's full width.
    layout.setStretchMinorAxis( true );
    setLayoutManager( layout );
    setOpaque( false );

    // create sub-figure
    wrappedClassFigure = new ClassFigure() {
      // Replaces the class figure's own drawing with a line border plus a 1-pixel margin, an
      // opaque fill, and a fresh content pane whose children are stacked by a toolbar layout.
      protected void drawFigure() {
        ToolbarLayout layout = new ToolbarLayout();
        setLayoutManager( layout );
        setBorder( new CompoundBorder( new LineBorder(), new MarginBorder( 1 ) ) );
        setOpaque( true );

        // Content pane for children
        setContentPane( new Figure() );
        getContentPane().setLayoutManager( new ToolbarLayout() );
        add( getContentPane() );
      }
    };
    add( wrappedClassFigure );
  }

  @Override
  public IFigure getContentPane() {
    // Delegating means children go into the wrapped figure's pane, not into this wrapper.
    return wrappedClassFigure.getContentPane();
  }

  @Override
  public IFigure getWrappedFigure() {
    return wrappedClassFigure;
  }

  protected Border getAura() {
    // The red gradient border is built on the first call and the same instance is returned on
    // later calls.
    if ( aura == null ) {
      aura = new SchemeBorder( new SchemeBorder.Scheme( RED_HIGHLIGHT_GRADIENT, RED_SHADOW_GRADIENT ) );
    }
    return aura;
  }

  @Override
  public void showAnnotationVisuals( boolean show ) {
    // no annotation visuals are shown for classes
  }

}
