package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IAnnotationVisualsFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IWrapperFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.EmptyEObjectImpl;
import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import java.util.ArrayList;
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
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.UMLTools;
import org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart;
import org.topcased.modeler.uml.classdiagram.figures.InterfaceFigure;
import org.topcased.modeler.utils.Utils;

/**
 * Edit part for a UML interface whose figure wraps the interface figure. Its header is drawn by a
 * child label edit part, and meta information changes trigger a visual refresh.
 */
public class AnnotatableInterfaceEditPart extends InterfaceEditPart {

	/**
	 * The model for the annotatable label.
	 */
	private EObject annotatableLabelModel = new EmptyEObjectImpl();

	/**
	 * The edit part for the annotatable label
	 */
	private AnnotatableLabelEditPart annotatableLabelEditPart;

	/**
	 * The element meta information manager
	 */
	private ElementMetaInformationManager manager = new ElementMetaInformationManager() {
		// Resolved on each call, so the manager always reads the element currently behind this
		// edit part.
		@Override
		protected Element getElement() {
			return (Element) getEObject();
		}
	};

	/**
	 * The meta information listener
	 */
	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
		// Either kind of meta information change only needs the figure's annotation state
		// recomputed. Children are not rebuilt here.
		@Override
		public void handleMetaInformationChanged() {
			refreshVisuals();
		}

		@Override
		public void handleMetaInformationContainmentChanged() {
			refreshVisuals();
		}
	};

	/**
	 * Creates a new instance of
	 * {@link AnnotatableInterfaceEditPart}.
	 */
	public AnnotatableInterfaceEditPart(GraphNode obj) {
		super(obj);
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart#activate()
	 */
	@Override
	public void activate() {
		super.activate();
		// With no semantic element the manager has nothing to observe, so no listener is
		// registered.
		if (getEObject() != null) {
			getMetaInformationManager().addListener(getMetaInformationListener());
		}
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart#deactivate()
	 */
	@Override
	public void deactivate() {
		// Same guard as in activate, so a listener is only removed if it could have been added.
		if (getEObject() != null) {
			getMetaInformationManager().removeListener(getMetaInformationListener());
		}
		// The listener is detached before the superclass deactivates. No refresh can then reach a
		// part that is being torn down.
		super.deactivate();
	}

	/**
	 * Creates a new figure.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	@Override
	protected IFigure createFigure() {
		// The annotation state is applied at creation, because refreshVisuals may not have run
		// yet.
		final IAnnotationVisualsFigure figure = new AnnotatableInterfaceFigure();
		figure.showAnnotationVisuals(showAnnotationVisualization());
		return figure;
	}

	/**
	 * Returns the annotatable label model followed by all contained graph nodes.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	@Override
	protected List getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		// The label model always comes first, so the header label is child 0, above the contained
		// nodes.
		children.add(annotatableLabelModel);
		for (DiagramElement element : getGraphNode().getContained()) {
			// Only graph nodes become children here. Other contained diagram elements are skipped.
			if (element instanceof GraphNode) {
				children.add(element);
			}
		}
		return children;
	}

	/**
	 * Creates and returns child edit part for the specified child of this edit part. Returns an edit part for the
	 * annotatable label or the superclass's implementation.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createChild(java.lang.Object)
	 */
	@Override
	public EditPart createChild(Object model) {
		// Identity comparison: only this exact placeholder instance gets the label edit part.
		if (model == annotatableLabelModel) {
			// The created part is kept in a field because direct edit requests are forwarded to
			// it.
			annotatableLabelEditPart = new AnnotatableLabelEditPart(annotatableLabelModel, getGraphNode()) {
				/**
				 * Create the label as a ComposedLabel with a prefix, an editable main part and a suffix
				 */
				@Override
				protected ILabel createHeaderLabel() {
					// Prefix, editable main and suffix, so that only the name part can be edited
					// in place.
					return new ComposedLabel(new Label(), new EditableLabel(), new Label(), false);
				}

				/**
				 * Refresh the ComposedLabel with the interface stereotype, name and package.
				 */
				@Override
				protected void refreshHeaderLabel() {
					ILabelFigure fig = (ILabelFigure) getFigure();
					ComposedLabel lbl = (ComposedLabel) fig.getLabel();
					Interface umlInterface = (Interface) Utils.getElement(getGraphNode());
					String stereotype = UMLTools.getStereotypesNotation(umlInterface);
					// The stereotype line is put above the interface keyword only when stereotypes
					// exist. Otherwise the prefix is just the keyword.
					if (stereotype.length() != 0) {
						stereotype += '\n';
					}
					lbl.setPrefix(stereotype + "<<interface>>");
					// A null name leaves the main text as it was instead of passing null to the
					// label.
					if (umlInterface.getName() != null) {
						lbl.setMain(umlInterface.getName());
					}
					// The package notation is computed relative to the element of the
					// grandparent's model. The grandparent is taken to be the diagram or container
					// edit part.
					lbl.setSuffix(UMLTools.getFromPackageNotation(umlInterface, (Element) Utils
							.getElement((GraphElement) getParent().getParent().getModel())));
				}
			};
			return annotatableLabelEditPart;
		} else {
			return super.createChild(model);
		}
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart#getHeader()
	 */
	@Deprecated
	@Override
	public ILabel getHeader() {
		// The header, label and editable label are owned by the child label edit part, so these
		// accessors return null. Callers of the superclass must handle that.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart#getLabel()
	 */
	@Override
	public ILabel getLabel() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart#getEditableLabel()
	 */
	@Override
	public ILabel getEditableLabel() {
		return null;
	}

	/**
	 * Performs the given request on this edit part. If the request is a direct edit request, it is forwarded to the
	 * annotatable label edit part.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractEditPart#performRequest(org.eclipse.gef.Request)
	 */
	@Override
	public void performRequest(Request request) {
		if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
			// Assumes createChild has already built the label part. Before that the field is null.
			annotatableLabelEditPart.performRequest(request);
		} else {
			super.performRequest(request);
		}
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart#getAnchorableFigure()
	 */
	@Override
	protected IFigure getAnchorableFigure() {
		// Connections attach to the wrapped interface figure rather than to this outer wrapper.
		return ((IWrapperFigure) getFigure()).getWrappedFigure();
	}

	/* (non-Javadoc)
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart#refreshHeaderLabel()
	 */
	@Override
	protected void refreshHeaderLabel() {
	}

	/**
	 * Refresh the visuals: label and defects visualization
	 * 
	 * @see org.topcased.modeler.uml.classdiagram.edit.InterfaceEditPart#refreshVisuals()
	 */
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		((IAnnotationVisualsFigure) getFigure()).showAnnotationVisuals(showAnnotationVisualization());
	}

	/**
	 * Determines whether the annotation visualization should be shown.
	 * 
	 * Visualization is shown when it is enabled in the project options and the element has meta
	 * information.
	 * 
	 * @return <code>true</code> if the annotation visualization should be shown, otherwise <code>false</code>
	 */
	protected boolean showAnnotationVisualization() {
		// annotation visualization is not enabled in project options
		if (!ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()) {
			// When disabled in the project options, nothing else is checked.
			return false;
		}

		// the result is true only when the element has meta information
		ElementMetaInformationManager em = getMetaInformationManager();
		if (em.hasMetaInformation()) {
			return true;
		}
		return false;
	}

	/**
	 * Getter for the meta information listener
	 * 
	 * @return the meta information listener
	 */
	protected IMetaInformationListener getMetaInformationListener() {
		return metaInformationListener;
	}

	/**
	 * Getter for the element meta information manager
	 * 
	 * @return the element meta information manager
	 */
	protected ElementMetaInformationManager getMetaInformationManager() {
		return manager;
	}

	/**
	 * Wrapper Figure for the {@link InterfaceFigure} of an {@link AnnotatableInterfaceEditPart}s. Adds anchor support to
	 * the {@link AnnotatableInterfaceEditPart} and enables direct editing of the label only.
	 * 
	 * @see AnnotatableInterfaceEditPart
	 */
	private class AnnotatableInterfaceFigure extends Figure implements IContainerFigure, IWrapperFigure,
			IAnnotationVisualsFigure, ColorConstants {

		/**
		 * The aura border for the annotation visualization.
		 */
		private Border aura = null;

		/**
		 * The old interface figure which is wrapped
		 */
		private InterfaceFigure wrappedInterfaceFigure = null;

		/**
		 * Default constructor
		 */
		public AnnotatableInterfaceFigure() {
			// Children stretch across the width but keep their preferred height.
			ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
			layout.setStretchMinorAxis(true);
			layout.setStretchMajorAxis(false);
			setLayoutManager(layout);
			setOpaque(false);

			// The drawFigure override builds only a bordered box with an empty content pane.
			// Header and compartments come from child edit parts.
			wrappedInterfaceFigure = new InterfaceFigure() {
				/**
				 * Draws the Figure.
				 * <UL>
				 * <LI> Creates a Compartment Figure
				 * </UL>
				 * 
				 * @see org.topcased.draw2d.figures.AbstractCompartmentFigure#drawFigure()
				 */
				@Override
				protected void drawFigure() {
					ToolbarLayout layout = new ToolbarLayout();
					setLayoutManager(layout);
					setBorder(new CompoundBorder(new LineBorder(), new MarginBorder(1)));
					setOpaque(true);
					setContentPane(new Figure());
					getContentPane().setLayoutManager(new ToolbarLayout());

					add(getContentPane());
				}
			};
			add(wrappedInterfaceFigure);
		}

		/**
		 * Return the ContentPain of the wrapped interface figure.
		 * 
		 * @see org.topcased.modeler.uml.classdiagram.figures.AbstractClassClassifierFigure#getContentPane()
		 */
		@Override
		public IFigure getContentPane() {
			// Child figures are added into the wrapped figure's pane, not into this wrapper.
			return wrappedInterfaceFigure.getContentPane();
		}

		/**
		 * Returns the wrapped interface figure.
		 * 
		 * @see de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IWrapperFigure#getWrappedFigure()
		 */
		public IFigure getWrappedFigure() {
			return wrappedInterfaceFigure;
		}

		/**
		 * {@inheritDoc} Does nothing.
		 */
		public void showAnnotationVisuals(boolean show) {
		}

		/**
		 * Creates or returns the aura border for the annotation visualization.
		 * 
		 * @return aura border
		 */
		protected Border getAura() {
			// Created lazily and reused. showAnnotationVisuals here does nothing and never calls
			// this.
			if (aura == null) {
				aura = new SchemeBorder(new SchemeBorder.Scheme(RED_HIGHLIGHT_GRADIENT, RED_SHADOW_GRADIENT));
			}
			return aura;
		}
	}
}
