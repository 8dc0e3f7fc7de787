package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.metainformation.model.ISymptom;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import org.eclipse.swt.graphics.Image;

/**
 * Editpart to display the icon of {@link ISymptom}instances. Is uses the view defined in {@link MarkerEditPart}.
 */
public class SymptomMarkerEditPart extends MarkerEditPart {

  //*** Defaults ***

  private static final String ICON_PATH = "icons/symptom_16.gif"; //$NON-NLS-1$
  /**
   * The tooltip is fixed and does not depend on the symptom shown.
   */
  private static final String TOOLTIP = "This model element shows multiple symtoms promoting defects which may threaten the internal model quality.\nClick to get more information ..."; //$NON-NLS-1$

  //*** Constructors ***

  /**
   * Creates the marker icon.
   * 
   * @param symptom {@link ISymptom}.
   */
  public SymptomMarkerEditPart(ISymptom symptom) {
    super( symptom );
  }

  //*** Implemented methods ***

  /**
   * Returns the view model of this {@link EditPart}.
   * 
   * @return {@link ISymptom}.
   */
  @Override
  public ISymptom getModel() {
    return (ISymptom) super.getModel();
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
   * Displays the {@link ISymptom} this {@link EditPart} represents.
   * 
   * @return The marker tooltip {@link String}.
   */
  @Override
  protected String getMarkerToolTip() {
    return TOOLTIP;
  }

  /**
   * The single symptom is wrapped as the only element, unlike the scoped lists of the meta
   * information marker.
   */
  @Override
  public Object[] getModelElements( Object inputElement ) {
    Object[] elements = { inputElement };
    return elements;
  }

}
