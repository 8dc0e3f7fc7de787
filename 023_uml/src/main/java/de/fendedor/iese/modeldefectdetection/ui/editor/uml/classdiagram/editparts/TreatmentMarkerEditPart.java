package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.metainformation.model.ITreatment;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import org.eclipse.swt.graphics.Image;

/**
 * Editpart to display the icon of {@link ITreatment} instances. Is uses the view defined in {@link MarkerEditPart}.
 */
public class TreatmentMarkerEditPart extends MarkerEditPart {

  //*** Defaults ***

  private static final String ICON_PATH = "icons/Treatment_16.gif";//$NON-NLS-1$
  /**
   * The tooltip is fixed and does not depend on the treatment shown.
   */
  private static final String TOOLTIP = "This model element is analyzer of multiple Treatments.\nPerforming this Treatments will likely solve some of the defects diagnosed in this model.\nClick to get more information..."; //$NON-NLS-1$

  //*** Constructors ***

  /**
   * Creates the marker icon.
   * 
   * @param treatment {@link ITreatment}.
   */
  public TreatmentMarkerEditPart( ITreatment treatment) {
    super( treatment );
  }

  //*** Implemented methods ***

  /**
   * Returns the view model of this {@link EditPart}.
   * 
   * @return {@link ITreatment}.
   */
  @Override
  public ITreatment getModel() {
    return (ITreatment) super.getModel();
  }

  /**
   * Determines an {@link Image} to represent this marker.
   * 
   * @return The marker icon {@link Image}.
   */
  @Override
  protected Image getMarkerIcon() {
    return ImageRegistry.getInstance().get( ICON_PATH );
  }

  /**
   * Displays the {@link ITreatment} this {@link EditPart} represents.
   * 
   * @return The marker tooltip {@link String}.
   */
  @Override
  protected String getMarkerToolTip() {
    return TOOLTIP;
  }

  //*** Overridden methods ***

  /**
   * {@inheritDoc}
   */
  @Override
  public Object[] getModelElements( Object model ) {
    // The treatment itself is the only element returned.
    Object[] elements = { model };
    return elements;
  }
}
