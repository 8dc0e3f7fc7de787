/*
 * Chooses the icon, tooltip and content elements for a marker that stands for one quality
 * meta-information object in a class diagram. The constructor keeps the meta-information both as
 * the inherited model and in a field, together with an integer scope bitmask. getMarkerIcon ranks
 * the content by kind: the highest-priority non-ignorable defect first, then a decision, then a
 * context, then a fallback icon. getModelElements tests the scope bits to decide which lists of
 * the meta-information it hands out as elements.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDecision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Context;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Decision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Editpart to display the icon of {@link IQualityMetaInformation}instances. Is uses the view defined in {@link MarkerEditPart}.
 */
public class QualityMetaInformationMarkerEditPart extends MarkerEditPart {

  //*** Defaults ***

  /** */
  private static final String DEFAULT_ICONPATH_DEFECT = DefectDiagnosisPlugin.getIconPath(0);
  /** */
  private static final String DEFAULT_ICONPATH_CONTEXT = "icons/Context.png";//$NON-NLS-1$
  /** */
  private static final String DEFAULT_ICONPATH_DECISION = "icons/Decide_Checked.png"; //$NON-NLS-1$
  /** */
  private static final String DEFAULT_ICONPATH_UNKNOWN = "icons/Unknown.png";//$NON-NLS-1$

  /**
   * Returned by getMarkerToolTip only when the metaInfo field is null; otherwise the tooltip is
   * built from counts.
   */
  private static final String TOOLTIP = "This model element shows multiple defects threatening the internal model quality and/or is analyzer of multiple Treatments.\nClick to get more information..."; //$NON-NLS-1$

  //*** Fields ***

  private int scope;
  /**
   * Same object that is passed to the superclass; getMarkerIcon and getMarkerToolTip read this
   * field rather than getModel().
   */
  private IQualityMetaInformation metaInfo;
  /**
   * Holds the image most recently chosen by getMarkerIcon; each call overwrites it.
   */
  private Image icon;

  //*** Constructors ***

  /**
   * Creates the marker.
   * 
   * @param metaInfo {@link IQualityMetaInformation}.
   */
  public QualityMetaInformationMarkerEditPart( IQualityMetaInformation metaInfo, int scope) {
    super( metaInfo );
    // Scope is a bitmask of Scope flags that getModelElements tests one bit at a time.
    setScope( scope );
    this.metaInfo = metaInfo;
  }

  //*** Implemented methods ***

  /**
   * Returns the view model of this {@link EditPart}.
   * 
   * @return {@link IQualityMetaInformation}.
   */
  @Override
  public IQualityMetaInformation getModel() {
    // The narrowing cast holds because the constructor accepts only an IQualityMetaInformation.
    return (IQualityMetaInformation) super.getModel();
  }

  /**
   * Determines an {@link Image} to represent this marker.
   * 
   * @return The marker icon {@link Image}.
   */
  @Override
  protected Image getMarkerIcon() {
    Defect chosenDefect = null;
    // Starting at Integer.MIN_VALUE lets the first non-ignorable defect win the first comparison;
    // a defect whose priority is itself Integer.MIN_VALUE is never chosen, because the comparison
    // is strict.
    int priority = Integer.MIN_VALUE;
    //*** check defects ***
    List<IDefect> defects = metaInfo.getDefects();
    for ( IDefect defect : defects ) {
      if ( !defect.isIgnorable() ) {
        // The strict comparison keeps the first defect among equal priorities: for non-ignorable
        // priorities 2, 5, 5 the first defect with 5 is chosen.
        if ( priority < defect.getPriority() ) {
          // The cast requires each defect to be a Defect instance, because the icon accessors used
          // below are read through that type.
          chosenDefect = (Defect) defect;
          priority = defect.getPriority();
        }
      }
    }
    if ( chosenDefect != null ) {
      // Icon lookup order for the chosen defect: its own Image, then its icon URL through the
      // registry, then the default defect icon path.
      if ( chosenDefect.getIcon() != null )
        icon = chosenDefect.getIcon();
      else if ( chosenDefect.getIconURL() != null )
        icon = ImageRegistry.getInstance().get( chosenDefect.getIconURL() );
      else
        icon = ImageRegistry.getInstance().get( DEFAULT_ICONPATH_DEFECT );
      return icon;
    }
    Decision chosenDecision = null;
    //*** check decisions ***
    List<IDecision> decisions = metaInfo.getDecisions();
    for ( IDecision decision : decisions ) {
      // Every iteration overwrites the choice, so the last decision in the list decides the icon;
      // an empty list leaves it null, and the method falls through to contexts.
      chosenDecision = (Decision) decision;
    }
    if ( chosenDecision != null ) {
      if ( chosenDecision.getIconURL() != null ) {
        icon = ImageRegistry.getInstance().get( chosenDecision.getIconURL() );
        return icon;
      }
      else {
        icon = ImageRegistry.getInstance().get( DEFAULT_ICONPATH_DECISION );
        return icon;
      }
    }
    Context chosenContext = null;
    //*** check contexts ***
    List<IContext> contexts = metaInfo.getContexts();
    for ( IContext context : contexts ) {
      // As with decisions, the last context in the list wins.
      chosenContext = (Context) context;
    }
    if ( chosenContext != null ) {
      if ( chosenContext.getIconURL() != null ) {
        icon = ImageRegistry.getInstance().get( chosenContext.getIconURL() );
        return icon;
      }
      else {
        icon = ImageRegistry.getInstance().get( DEFAULT_ICONPATH_CONTEXT );
        return icon;
      }
    }
    //*** default if neither defects, decisions nor contexts ***
    icon = ImageRegistry.getInstance().get( DEFAULT_ICONPATH_UNKNOWN );
    return icon;
  }

  /**
   * Displays the {@link IQualityMetaInformation} this {@link EditPart} represents.
   * 
   * @return The marker tooltip {@link String}.
   */
  @Override
  protected String getMarkerToolTip() {
    if ( metaInfo == null ) {
      return TOOLTIP;
    }
    else {
      // Example: 3 defects, 1 context and 0 decisions give " 3 Defects\n 1 Context Factors\n 0
      // Decisions".
      return " " + metaInfo.getDefects().size() + " Defects" + //$NON-NLS-2$
          "\n " + metaInfo.getContexts().size() + " Context Factors" + "\n " + metaInfo.getDecisions().size() + " Decisions"; //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
    }
  }

  //*** Overridden methods ***

  /**
   * {@inheritDoc}
   */
  @Override
  public int getScope() {
    return scope;
  }

  protected void setScope( int scope ) {
    this.scope = scope;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object[] getModelElements( Object model ) {
    List<Object> elements = new ArrayList<Object>();
    // Uses the parameter, which shadows the field; the caller must pass an
    // IQualityMetaInformation, or the cast throws ClassCastException.
    IQualityMetaInformation metaInfo = (IQualityMetaInformation) model;
    if ( (getScope() & Scope.DEFECTS) != 0 ) {
      // Each matching category adds its whole list as a single element, not its entries: scope
      // DEFECTS|DECISIONS with two defects and no decisions yields a one-element array holding the
      // defect list.
      if ( metaInfo.hasDefects() ) elements.add( metaInfo.getDefects() );
    }
    if ( (getScope() & Scope.SYMPTOMS) != 0 ) {
      if ( metaInfo.hasSymptoms() ) elements.add( metaInfo.getSymptoms() );
    }
    if ( (getScope() & Scope.TREATMENTS) != 0 ) {
      if ( metaInfo.hasTreatments() ) elements.add( metaInfo.getTreatments() );
    }
    if ( (getScope() & Scope.CONTEXTS) != 0 ) {
      if ( metaInfo.hasContexts() ) elements.add( metaInfo.getContexts() );
    }
    if ( (getScope() & Scope.DECISIONS) != 0 ) {
      if ( metaInfo.hasDecisions() ) elements.add( metaInfo.getDecisions() );
    }
    // Element order is fixed as defects, symptoms, treatments, contexts, decisions; the array is
    // empty when no selected category has content.
    return elements.toArray();
  }

}
