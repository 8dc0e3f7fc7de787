/*
 * Shows an instance specification whose header label is provided by a child
 * AnnotatableLabelEditPart instead of by this part. The child's model is a placeholder EObject
 * that is always listed first among the children. The figure wraps a simplified
 * InstanceSpecificationFigure: child figures go into the wrapped figure's content pane, and
 * connection anchors use the wrapped figure. Direct-edit requests are passed to the label part.
 * Meta-information events refresh only the visuals, because the label child is present whether or
 * not annotations are shown.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IAnnotationVisualsFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IWrapperFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.EmptyEObjectImpl;
import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.SchemeBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.UMLLabel;
import org.topcased.modeler.uml.classdiagram.edit.InstanceSpecificationEditPart;
import org.topcased.modeler.uml.classdiagram.figures.InstanceSpecificationFigure;
import org.topcased.modeler.utils.Utils;

public class AnnotatableInstanceSpecificationEditPart extends
		InstanceSpecificationEditPart {

	public AnnotatableInstanceSpecificationEditPart(GraphNode obj) {
		super(obj);
	}

	@Override
	public void activate() {
		super.activate();
		if (getEObject() != null) {
			getMetaInformationManager().addListener(
					getMetaInformationListener());
		}
	}

	@Override
	public void deactivate() {
		if (getEObject() != null) {
			getMetaInformationManager()
					.removeListener(getMetaInformationListener());
		}
		super.deactivate();
	}

	@Override
	protected IFigure createFigure() {
		IAnnotationVisualsFigure figure = new AnnotatableInstanceSpecificationFigure();
		figure.showAnnotationVisuals(showAnnotationVisualization());
		return figure;
	}

	/**
	 * A placeholder model object for the label child, recognized by identity in createChild.
	 */
	private EObject annotatableLabelModel = new EmptyEObjectImpl();
	/**
	 * A reference to the annotatable label <code>EditPart</code>.
	 */
	private AnnotatableLabelEditPart annotatableLabelEditPart;

	private ElementMetaInformationManager manager = new ElementMetaInformationManager() {

		@Override
		protected Element getElement() {
			return (Element) AnnotatableInstanceSpecificationEditPart.this.getEObject();
		}
	};

	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
		public void handleMetaInformationChanged() {
			// Only the visuals are refreshed here, because the set of children does not depend on
			// the meta information.
			refreshVisuals();
		}

		public void handleMetaInformationContainmentChanged() {
			refreshVisuals();
		}
	};

	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		// The label child is added unconditionally and always sits at index 0, ahead of the
		// contained graph nodes.
		children.add(annotatableLabelModel);
		for (DiagramElement element : getGraphNode().getContained()) {
			if (element instanceof GraphNode) {
				children.add(element);
			}
		}
		return children;
	}

	public EditPart createChild(Object model) {
		if (model == annotatableLabelModel) {
			// The part is kept so performRequest can pass direct edits to it. The field is only
			// set once createChild has run for the placeholder.
			annotatableLabelEditPart = new AnnotatableLabelEditPart(
					annotatableLabelModel, getGraphNode()) {
				@Override
				protected ILabel createHeaderLabel() {
					// The label has a plain prefix label for stereotypes, an editable main label
					// for the name, and a plain suffix label for the classifiers.
					return new ComposedLabel(new Label(), new EditableLabel(),
							new Label(), false);
				}

				@Override
				protected void refreshHeaderLabel() {
					ILabelFigure fig = (ILabelFigure) getFigure();
					ComposedLabel lbl = (ComposedLabel) fig.getLabel();
					// The instance specification is read through the graph node's element, and the
					// figure is expected to carry a ComposedLabel.
					InstanceSpecification instanceSpecification = (InstanceSpecification) Utils
							.getElement(getGraphNode());
					lbl.setPrefix(UMLLabel.getStereotypesNotation(
							instanceSpecification).trim());

					// With no name, prefix is still set and main and suffix are cleared.
					if (instanceSpecification.getName() != null
							&& instanceSpecification.getName().length() != 0) {
						lbl.setMain(instanceSpecification.getName());
						// For example, with classifiers A and B, the suffix becomes " : A, B",
						// with a comma placed only between names.
						StringBuffer suffix = new StringBuffer();
						suffix.append(" : "); //$NON-NLS-1$
						Iterator<Classifier> itClassifiers = instanceSpecification
								.getClassifiers().iterator();
						while (itClassifiers.hasNext()) {
							Classifier currentClassifier = itClassifiers
									.next();
							suffix.append(currentClassifier.getName());
							if (itClassifiers.hasNext()) {
								suffix.append(", "); //$NON-NLS-1$
							}
						}
						// A suffix of three characters or fewer is just " :" plus a space, meaning
						// there are no classifiers, so it is cleared.
						lbl.setSuffix((suffix.length() > 3) ? suffix
								.toString() : ""); //$NON-NLS-1$
					} else {
						lbl.setMain("");
						lbl.setSuffix("");
					}
				}
			};
			return annotatableLabelEditPart;
		} else {
			return super.createChild(model);
		}
	}

	@Deprecated
	public ILabel getHeader() {
		return null;
	}

	public ILabel getLabel() {
		return null;
	}

	public ILabel getEditableLabel() {
		return null;
	}

	@Override
	public void performRequest(Request request) {
		// Direct edit goes to the label part, so the label child must already exist when such a
		// request arrives.
		if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
			annotatableLabelEditPart.performRequest(request);
		} else {
			super.performRequest(request);
		}
	}

	protected IFigure getAnchorableFigure() {
		// Anchors are computed against the wrapped box, not the outer wrapper, so connections
		// attach to its outline. The cast relies on the figure made in createFigure.
		return ((IWrapperFigure) getFigure()).getWrappedFigure();
	}

	/**
	 * Left empty because the child label part's own refreshHeaderLabel fills in the prefix, name
	 * and suffix.
	 */
	@Override
	protected void refreshHeaderLabel() {
	}

	@Override
	protected void refreshVisuals() {
		// The annotation state is pushed to the figure after each superclass refresh.
		super.refreshVisuals();
		((IAnnotationVisualsFigure) getFigure())
				.showAnnotationVisuals(showAnnotationVisualization());
	}

	protected boolean showAnnotationVisualization() {
		// True only when visualization is enabled globally and the element has at least one
		// defect, treatment or symptom.
		if (ModelDefectDetection.getDefault()
				.isAnnotationVisualizationEnabled()
				&& (getMetaInformationManager().hasDefects()
						|| getMetaInformationManager().hasTreatments() || getMetaInformationManager()
						.hasSymptoms())) {
			return true;
		}
		return false;
	}

	protected IMetaInformationListener getMetaInformationListener() {
		return metaInformationListener;
	}

	protected ElementMetaInformationManager getMetaInformationManager() {
		return manager;
	}

	private class AnnotatableInstanceSpecificationFigure extends Figure
			implements IContainerFigure, IWrapperFigure,
			IAnnotationVisualsFigure, ColorConstants {

		private InstanceSpecificationFigure wrappedInstanceSpecificationFigure = null;

		/**
		 * Instance.
		 */
		public AnnotatableInstanceSpecificationFigure() {
			// The wrapper stacks its children vertically, stretching them across the width but not
			// along the vertical axis.
			ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
			layout.setStretchMinorAxis(true);
			layout.setStretchMajorAxis(false);
			setLayoutManager(layout);
			setOpaque(false);

			wrappedInstanceSpecificationFigure = new InstanceSpecificationFigure() {
				// The wrapped figure is rebuilt as a box with a line border and a 1-pixel margin,
				// holding a single content pane with its own toolbar layout and no header label.
				protected void drawFigure() {
					ToolbarLayout layout = new ToolbarLayout();
					this.setLayoutManager(layout);
					this.setBorder(new CompoundBorder(new LineBorder(),
							new MarginBorder(1)));
					this.setOpaque(true);
					this.setContentPane(new Figure());
					this.getContentPane().setLayoutManager(
							new ToolbarLayout());
					this.add(this.getContentPane());
				}
			};
			add(wrappedInstanceSpecificationFigure);
		}

		@Override
		public IFigure getContentPane() {
			// Passing the wrapped figure's content pane through puts the label child and any
			// nested nodes inside the bordered box.
			return wrappedInstanceSpecificationFigure.getContentPane();
		}

		@Override
		public IFigure getWrappedFigure() {
			return wrappedInstanceSpecificationFigure;
		}

		private Border aura = null;
		
		@Override
		public void showAnnotationVisuals(boolean show) {

		}

		protected Border getAura() {
			// The border is built on first use and reused after that.
			if (aura == null) {
				aura = new SchemeBorder(new SchemeBorder.Scheme(
						RED_HIGHLIGHT_GRADIENT, RED_SHADOW_GRADIENT));
			}
			return aura;
		}
	}
}
