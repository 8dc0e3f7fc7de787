package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatableClassFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IAnnotationVisualsFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IWrapperFigure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.uml2.uml.Element;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.UMLLabel;
import org.topcased.modeler.uml.UMLTools;
import org.topcased.modeler.uml.classdiagram.edit.ClassEditPart;
import org.topcased.modeler.utils.Utils;

/**
 * Extends {@link ClassEditPart} by additional capabilities for handling
 * ModDef's annotation models.
 * <p>
 * Creates an {@link AnnotatableClassFigure}.
 * 
 */
public class AnnotatableClassEditPart extends ClassEditPart {

  /**
   * Never assigned, so the label model is null. Both getModelChildren and createChild use null as
   * the label's key.
   */
  private EObject annotatableLabelModel;

  private AnnotatableLabelEditPart annotatableLabelEditPart;

  /**
   * Creates a new AnnotatableClassEditPart with the given model.
   * 
   * @param obj the model this edit part is responsible for
   */
  public AnnotatableClassEditPart(GraphNode obj) {
    super(obj);
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#activate()
   */
  @Override
  public void activate() {
    super.activate();
    if (getEObject() != null) {
      getMetaInformationManager().addListener(getMetaInformationListener());
    }
  }

  /**
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#deactivate()
   */
  @Override
  public void deactivate() {
    if (getEObject() != null) {
      getMetaInformationManager().removeListener(getMetaInformationListener());
    }
    super.deactivate();
  }

  /**
   * Creates an {@link AnnotatableClassFigure}.
   * 
   * @see org.topcased.modeler.uml.classdiagram.edit.ClassEditPart#createFigure()
   */
  @Override
  protected IFigure createFigure() {
    IAnnotationVisualsFigure figure = new AnnotatableClassFigure();
    figure.showAnnotationVisuals(showAnnotationVisualization());
    return figure;
  }

  /**
   * @see org.topcased.modeler.edit.ContainerEditPart#getModelChildren()
   * @see org.topcased.modeler.uml.classdiagram.edit.ClassEditPart#getModelChildren()
   */
  @Override
  protected List getModelChildren() {
    List children = new ArrayList();

    // model of the {@link AnnotatableLabelEditPart} for the class name
    children.add(this.annotatableLabelModel);

    // add all other child elements
    for (DiagramElement element : getGraphNode().getContained()) {
      if (element instanceof GraphNode) {
        children.add(element);
      }
    }

    return children;
  }

  /**
   * Creates an {@link AnnotatableLabelEditPart} for the class name label
   * model; all other children are created by the super implementation.
   * 
   * @see org.topcased.modeler.uml.classdiagram.edit.ClassEditPart#createChild(java.lang.Object)
   */
  @Override
  public EditPart createChild(Object model) {
    // Because the key is null, a null model lands here. Any other child model goes to the super
    // implementation.
    if (model == this.annotatableLabelModel) {
      this.annotatableLabelEditPart =
          new AnnotatableLabelEditPart(this.annotatableLabelModel, getGraphNode()) {
            @Override
            protected ILabel createHeaderLabel() {
              return new ComposedLabel(new Label(), new EditableLabel(), new Label(), false);
            }

            @Override
            protected void refreshHeaderLabel() {
              ILabelFigure fig = (ILabelFigure) getFigure();
              ComposedLabel label = (ComposedLabel) fig.getLabel();
              // This assumes the graph node's element is a UML Class. The name is left untouched
              // when it is null.
              org.eclipse.uml2.uml.Class clazz =
                  (org.eclipse.uml2.uml.Class) Utils.getElement(getGraphNode());
              // Handle the prefix (stereotypes)
              label.setPrefix(UMLLabel.getStereotypesNotation(clazz));
              // Handle the label text
              if (clazz.getName() != null) {
                label.setMain(clazz.getName());
              }
              // Handle the suffix (owning package notation)
              label.setSuffix(UMLTools.getFromPackageNotation(
                  clazz,
                  (Element) Utils.getElement((GraphElement) getParent().getParent().getModel())));
            }
          };
    } else {
      return super.createChild(model);
    }
    return this.annotatableLabelEditPart;
  }

  /**
   * This label is never used. Return null to escape default handling when refreshing children.
   * 
   * @see org.topcased.modeler.uml.UMLLabelApplicableEditPart#getHeader()
   */
  @Deprecated
  @Override
  public ILabel getHeader() {
    return null;
  }

  /**
   * Returns null because this label is not in this edit part.
   * 
   * @see org.topcased.modeler.edit.GraphNodeEditPart#getLabel()
   */
  @Override
  public ILabel getLabel() {
    return null;
  }

  /**
   * This label is never used. Return null to escape default handling when refreshing children.
   * 
   * @see org.topcased.modeler.uml.UMLLabelApplicableEditPart#getEditableLabel()
   */
  @Override
  public ILabel getEditableLabel() {
    return null;
  }

  @Override
  public void performRequest(Request request) {
    if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
      // Direct edit is forwarded to the label part. That part exists only after children have been
      // created, which means after the first refreshChildren.
      annotatableLabelEditPart.performRequest(request);
    } else {
      super.performRequest(request);
    }
  }

  /**
   * Returns the figure wrapped by this edit part's figure as the figure to
   * anchor connections on.
   * 
   * @see org.topcased.modeler.uml.classdiagram.edit.ClassEditPart#getAnchorableFigure()
   */
  @Override
  protected IFigure getAnchorableFigure() {
    // Connections attach to the wrapped figure rather than the outer wrapper, so annotation
    // decorations do not shift the anchors.
    return ((IWrapperFigure) getFigure()).getWrappedFigure();
  }

  /**
   * @see org.topcased.modeler.uml.classdiagram.edit.ClassEditPart#refreshHeaderLabel()
   */
  @Override
  protected void refreshHeaderLabel() {
    // nothing to do here, AnnotatableLabelEditPart does the job
  }

  /**
   * Refresh annotation visuals on demand.
   * 
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshVisuals()
   */
  @Override
  protected void refreshVisuals() {
    super.refreshVisuals();
    ((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
  }

  /**
   * Unlike the association parts, this checks for any meta information at all, not only defects,
   * treatments or symptoms.
   */
  protected boolean showAnnotationVisualization() {
    if (!ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()) {
      return false;
    } else if (!getMetaInformationManager().hasMetaInformation()) {
      return false;
    }
    return true;
  }

  private IMetaInformationListener metaInformationListener =
      new IMetaInformationListener() {
        // Only the figure is refreshed here. The child list does not depend on meta information,
        // so it needs no refresh.
        @Override
        public void handleMetaInformationContainmentChanged() {
          refreshVisuals(); // note: for figure refresh
        }

        @Override
        public void handleMetaInformationChanged() {
          refreshVisuals(); // note: for figure refresh
        }
      };

  protected IMetaInformationListener getMetaInformationListener() {
    return this.metaInformationListener;
  }

  private ElementMetaInformationManager manager =
      new ElementMetaInformationManager() {
        @Override
        protected Element getElement() {
          return (Element) AnnotatableClassEditPart.this.getEObject();
        }
      };

  protected ElementMetaInformationManager getMetaInformationManager() {
    return this.manager;
  }
}
