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
import org.eclipse.uml2.uml.PrimitiveType;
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
import org.topcased.modeler.uml.classdiagram.edit.PrimitiveTypeEditPart;
import org.topcased.modeler.uml.classdiagram.figures.PrimitiveTypeFigure;
import org.topcased.modeler.utils.Utils;

/**
 * EditPart for a primitive type in a class diagram.
 * 
 */
public class AnnotatablePrimitiveTypeEditPart extends PrimitiveTypeEditPart {

	/** Dummy object, used instead of the EObject to create a label editpart. */
	private EObject annotatableLabelModel;
	/** EditPart for the primitive type label. */
	private AnnotatableLabelEditPart annotatableLabelEditPart;
	
	/** The meta-information manager that is responsible for the registered element. */
	private ElementMetaInformationManager  manager = new ElementMetaInformationManager() {
		protected Element getElement() {
			// The cast assumes the EObject is a UML Element.
			return (Element)AnnotatablePrimitiveTypeEditPart.this.getEObject();
		}
	};
	
	/** Listens for meta-information modifications of the registered element. */
	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {

		public void handleMetaInformationChanged() {
			AnnotatablePrimitiveTypeEditPart.this.refreshVisuals();			
		}

		public void handleMetaInformationContainmentChanged() {
			AnnotatablePrimitiveTypeEditPart.this.refreshVisuals();
		}
	};
	

	/**
	 * Create a new PrimitiveTypeEditPart.
	 * 
	 * @param obj
	 *            the model
	 */
	public AnnotatablePrimitiveTypeEditPart(GraphNode obj) {
		super(obj);
		// An EmptyEObjectImpl stands in for the label model so that getModelChildren and
		// createChild can recognise the label child by identity.
		this.annotatableLabelModel = new EmptyEObjectImpl();
		this.annotatableLabelEditPart = null;
	}

	
	/**
	 * Called by the framework to activate this edit part (i.e. start firing
	 * events indicating that the model object has changed).
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#activate()
	 */
	public void activate() {
		super.activate();
		if (getEObject() != null) {
			// Register meta-information listener
			getMetaInformationManager().addListener(getMetaInformationListener());
		}
	}
	
	
	/**
	 * Called by the framework to deactivate this edit part.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractEditPart#deactivate()
	 */
	public void deactivate() {
		if (getEObject() != null) {
			// Deregister meta-information listener
			getMetaInformationManager().removeListener(getMetaInformationListener());
		}
		super.deactivate();
	}
	
	
	/**
	 * Create a {@link IWrapperFigure} around a primitive type figure.
	 * 
	 * @see PrimitiveTypeEditPart#createFigure
	 */
	protected IFigure createFigure() {
		IAnnotationVisualsFigure figure = new AnnotatablePrimitiveTypeFigure();
		figure.showAnnotationVisuals(this.showAnnotationVisualization());
		return figure;	
	}


	/**
	 * Returns a list containing the dummy model for the {@link AnnotatableLabelEditPart} 
	 * of the primitive type label, followed by the GraphNode children.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelChildren()
	 */
	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		// The label model always comes first and is always present, so the label edit part exists
		// whether or not annotations are shown.
		children.add(this.annotatableLabelModel);

		// allow only GraphNode children
		for (DiagramElement element : this.getGraphNode().getContained()) {
			if (element instanceof GraphNode) {
				children.add(element);
			}
		}

		return children;
	}

	
	/**
	 * @see org.eclipse.gef.EditPartFactory#createEditPart
	 */
	public EditPart createChild(Object model) {

		if (model == this.annotatableLabelModel) {
			// The stored reference is used later by performRequest to forward direct edits to the
			// label.
			this.annotatableLabelEditPart = new AnnotatableLabelEditPart(this.annotatableLabelModel, this.getGraphNode()) {
				/**
				 * {@inheritDoc}
				 */
				@Override
				protected ILabel createHeaderLabel() {
					return new ComposedLabel(new Label(), new EditableLabel(), 
							new Label(), false);
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				protected void refreshHeaderLabel() {
					ILabelFigure fig = (ILabelFigure) this.getFigure();
					ComposedLabel lbl = (ComposedLabel) fig.getLabel();
					PrimitiveType primitiveType = (PrimitiveType) Utils
							.getElement(this.getGraphNode());

					String stereotype = UMLTools
							.getStereotypesNotation(primitiveType);
					// A line break is added only when stereotypes exist, so an element without
					// stereotypes shows just <<primitiveType>> with no blank line.
					if (stereotype.length() != 0) {
						stereotype += "\n"; //$NON-NLS-1$
					}
					lbl.setPrefix(stereotype + "<<primitiveType>>"); //$NON-NLS-1$

					// A null name leaves the main label part as it was rather than clearing it.
					if (primitiveType.getName() != null) {
						lbl.setMain(primitiveType.getName());
					}

					// The owning package is read from the grandparent edit part's model, so this
					// part is expected to be nested two levels below the diagram or package
					// element.
					lbl.setSuffix(UMLTools.getFromPackageNotation(primitiveType,
							(Element) Utils.getElement((GraphElement) this
									.getParent().getParent().getModel())));
				}
			};

			return this.annotatableLabelEditPart;
		}
		
		return super.createChild(model);
	}

	  
	/**
	 * Returns null; the label is handled by the {@link AnnotatableLabelEditPart}.
	 *
	 * @see PrimitiveTypeEditPart#getLabel
	 */
	public ILabel getLabel() {		
		return null;
	}

	/**
	 * Returns null; the label is handled by the {@link AnnotatableLabelEditPart}.
	 * 
	 * @see ILabelEditPart#getEditableLabel
	 */
	public ILabel getEditableLabel() {
		return null;
	}
	
	
	/**
	 * Returns null; the header is handled by the {@link AnnotatableLabelEditPart}.
	 *
	 * @see PrimitiveTypeEditPart#getHeader
	 */
	@Deprecated
	public ILabel getHeader() {		
		return null;
	}

	
	/**
	 * Handle DirectEdit requests.
	 * 
	 * @param request
	 *            the request to handle
	 * @see #performDirectEdit()
	 * @see org.eclipse.gef.EditPart#performRequest(org.eclipse.gef.Request)
	 */
	@Override
	public void performRequest(Request request) {		
		if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
			// This needs createChild to have run for the label model first; before that, the field
			// is null.
			this.annotatableLabelEditPart.performRequest(request);
		} 
		else {
			super.performRequest(request);
		}
	}
	
	
	/**
	 * Return the wrapped figure, if this elements's figure is wrapped.
	 * 
	 * @return wrapped figure
	 * 
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#getSourceConnectionAnchor(org.eclipse.gef.Request)
	 */
	protected IFigure getAnchorableFigure() {
		// Connections anchor on the inner primitive type figure instead of the wrapper, so their
		// ends meet the visible box.
		return ((IWrapperFigure) getFigure()).getWrappedFigure();
	}

	
	/**
	 * The default refreshHeaderLabel() implementation is not used here; the header
	 * label, including the primitiveType stereotype, is refreshed by the AnnotatableLabelEditPart.
	 * 
	 * @see PrimitiveTypeEditPart#refreshHeaderLabel
	 */
	protected void refreshHeaderLabel() {
	}
	
	
	/**
	 * @see PrimitiveTypeEditPart#refreshVisuals
	 */
	protected void refreshVisuals() {
		super.refreshVisuals();	
		((IAnnotationVisualsFigure) this.getFigure()).showAnnotationVisuals(this.showAnnotationVisualization());
	}
	
	
	/**
	 * Returns true if the annotation visualization state is enabled and the registered element 
	 * has defect, treatment or symptom meta-information; false else.
	 */
	protected boolean showAnnotationVisualization() {
		if (ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()
				&& (this.getMetaInformationManager().hasDefects() || 
				this.getMetaInformationManager().hasTreatments() ||
				this.getMetaInformationManager().hasSymptoms())) {
			
			return true;
		} 
		else {
			return false;
		}		
	}
			
			
	/**
	 * @return the metaInformationListener
	 */
	protected IMetaInformationListener getMetaInformationListener() {
		return metaInformationListener;
	}
	

	/**
	 * @return the meta-information manager that is responsible 
	 * for the registered element
	 */
	protected ElementMetaInformationManager getMetaInformationManager() {
		return this.manager;
	}

	
	
	private class AnnotatablePrimitiveTypeFigure extends Figure
		implements IContainerFigure, IWrapperFigure, IAnnotationVisualsFigure, ColorConstants {
		
		/** Border used to annotate the wrapped figure. */
		private Border aura;
		
		/** The wrapped figure to annotate. */
		private PrimitiveTypeFigure wrappedPrimitiveTypeFigure;

		/**
		 * Create the {@link AnnotatablePrimitiveTypeFigure}.
		 */
		public AnnotatablePrimitiveTypeFigure() {
			this.aura = null;
			this.wrappedPrimitiveTypeFigure = null;
			// The wrapper stretches across the minor axis only, so the inner figure takes the
			// wrapper's full width.
			ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
			layout.setStretchMinorAxis(true);
			layout.setStretchMajorAxis(false);
			setLayoutManager(layout);
			setOpaque(false);
			
			// drawFigure is overridden so the inner figure gets a line border with a 1 pixel
			// margin and one content pane that is added to it.
			this.wrappedPrimitiveTypeFigure = new PrimitiveTypeFigure() {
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
			add(this.wrappedPrimitiveTypeFigure);
		}

		
		/**
		 * @see PrimitiveTypeFigure#getContentPane
		 */
		public IFigure getContentPane() {
			return this.wrappedPrimitiveTypeFigure.getContentPane();
		}

		
		/**
		 * @see IWrapperFigure#getWrappedFigure
		 */
		public IFigure getWrappedFigure() {
			return this.wrappedPrimitiveTypeFigure;
		}
		
		
		/**
		 * @return the aura
		 */
		protected Border getAura() {
			// The border is built lazily on first request and then reused.
			if(this.aura == null) {
				this.aura = new SchemeBorder(
						new SchemeBorder.Scheme(
								RED_HIGHLIGHT_GRADIENT, 
								RED_SHADOW_GRADIENT
						) 
				);
			}
			return this.aura;
		}
	
		
		/** 
		 * Does nothing; no annotation visuals are shown for primitive types.
		 * 
		 * @see IAnnotationVisualsFigure#showAnnotationVisuals
		 */
		public void showAnnotationVisuals(boolean showAnnotationVisuals) {
		}
	
	}

}
