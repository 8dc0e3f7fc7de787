package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.uml2.uml.Element;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.classdiagram.edit.SlotEditPart;

/**
 * EditPart to edit slots in a class diagram.
 * 
 */
public class AnnotatableSlotEditPart extends SlotEditPart {

	/** Dummy object, used instead of the EObject to create an AnnotationEditPart. */
	Object annotationModel;
	
	/** The meta-information manager that is responsible for the registered element. */
	private ElementMetaInformationManager  manager = new ElementMetaInformationManager() {
		protected Element getElement() {
			// The cast assumes the EObject is a UML Element.
			return (Element)AnnotatableSlotEditPart.this.getEObject();
		}
	};
	
	/** Listens for meta-information modifications of the registered element. */
	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {

		public void handleMetaInformationChanged() {
			// Only the children are refreshed; the annotation is shown as a child part.
			AnnotatableSlotEditPart.this.refreshChildren();
		}

		public void handleMetaInformationContainmentChanged() {
			AnnotatableSlotEditPart.this.refreshChildren();
		}	
	};

	
	/**
	 * Create an AnnotatableSlotEditPart.
	 * 
	 * @param obj
	 *            the model
	 */
	public AnnotatableSlotEditPart(GraphNode obj) {
		super(obj);
		this.annotationModel = new Object();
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
	 * Return the {@link AnnotatableSlotFigure}.
	 * 
	 * @see SlotEditPart#createFigure
	 */
	protected IFigure createFigure() {
		return new AnnotatableSlotFigure();
	}


	/**
	 * Adds the AnnotationEditPart child.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelChildren()
	 */
	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		
		if (this.showAnnotationVisualization()) {
			// When it is shown, the annotation child comes before the GraphNode children.
			children.add(this.annotationModel);
		}

		// allow only GraphNode children
		for (DiagramElement element : this.getGraphNode().getContained()) {
			if (element instanceof GraphNode) {
				children.add(element);
			}
		}

		return children;
	}

	
	/**
	 * Creates an AnnotationEditPart or calls the super method.
	 * 
	 * @see org.eclipse.gef.EditPartFactory#createEditPart
	 */
	public EditPart createChild(Object model) {	
		if (model == this.annotationModel) {
			// The last flag is false here, whereas the property and package merge parts pass true.
			return new AnnotationEditPart(this.getMetaInformationManager().getMetaInformation(),
					Scope.ALL, false, false);
		}
		
		return super.createChild(model);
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

	

	/**
	 * Figure for a slot: a header label followed by a content pane for the 
	 * child figures.
	 */
	private class AnnotatableSlotFigure extends Figure
			implements IContainerFigure, ILabelFigure {

		/** Container figure used for the SlotFigure extension. */
		private IFigure content;
		/** Label used for the SlotFigure extension. */
		private ILabel header;

		/**
		 * Create the figure for a slot.
		 */
		public AnnotatableSlotFigure() {
			this.content = null;
			this.header = null;
			this.drawFigure();
		}

		
		/**
		 * Create the graphic elements (labels...).
		 */
		protected void drawFigure() {
			ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
			// The layout is horizontal and shares the width 0.99 to 0.01 between the header and
			// the content pane.
			layout.setVertical(false);
			layout.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_CENTER);

			layout.setStretchMinorAxis(true);
			layout.setStretchMajorAxis(true);
			setLayoutManager(layout);
			setOpaque(false);

			this.header = this.createLabel();
			layout.setConstraint(header, new Double(0.99));
			add(this.header);

			this.content = new Figure();
			ConstrainedToolbarLayout contentLayout = new ConstrainedToolbarLayout();
			contentLayout.setStretchMinorAxis(true);
			contentLayout.setStretchMajorAxis(true);
			contentLayout.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_CENTER);
			content.setLayoutManager(contentLayout);
			layout.setConstraint(this.content, new Double(0.01));
			add(this.content);
		}

		
		/**
		 * @return the label used for the figure (without an edit capability)
		 */
		public ILabel createLabel() {
			// A plain Label in the middle and a null suffix make the slot header read-only.
			return new ComposedLabel(new Label(), new Label(), null, true);
		}

		
		/**
		 * {@inheritDoc}
		 */
		public IFigure getContentPane() {
			return this.content;
		}

		
		/**
		 * {@inheritDoc}
		 * 
		 * @see ILabelEditPart#getLabel
		 */
		public ILabel getLabel() {
			return this.header;
		}
	}

}
