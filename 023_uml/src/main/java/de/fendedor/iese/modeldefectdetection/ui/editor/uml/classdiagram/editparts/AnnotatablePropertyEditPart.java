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
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.classdiagram.edit.PropertyEditPart;

/**
 * {@link PropertyEditPart} used for annotation visualization.
 * 
 */
public class AnnotatablePropertyEditPart extends PropertyEditPart {

	/** Dummy object, used instead of the EObject to create an AnnotationEditPart. */
	Object annotationModel;
	
	/** The meta-information manager that is responsible for the registered element. */
	private ElementMetaInformationManager  manager = new ElementMetaInformationManager() {
		protected Element getElement() {
			// The cast assumes the EObject is a UML Element.
			return (Element)AnnotatablePropertyEditPart.this.getEObject();
		}
	};
	
	/** Listens for meta-information modifications of the registered element. */
	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {

		public void handleMetaInformationChanged() {
			// Only the children are refreshed, because the annotation appears as a child part and
			// this figure draws no annotation visuals itself.
			AnnotatablePropertyEditPart.this.refreshChildren();
		}

		public void handleMetaInformationContainmentChanged() {
			AnnotatablePropertyEditPart.this.refreshChildren();
		}
	};

	
	/**
	 * Create the AnnotatablePropertyEditPart.
	 * 
	 * @param obj
	 *            the model
	 */
	public AnnotatablePropertyEditPart(GraphNode obj) {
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
	 * Return the {@link AnnotatablePropertyFigure}.
	 * 
	 * @see PropertyEditPart#createFigure
	 */
	protected IFigure createFigure() {
		return new AnnotatablePropertyFigure();
	}


	/**
	 * Adds the AnnotationEditPart child.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelChildren()
	 */
	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		
		// The annotation child comes before the GraphNode children, so it appears first in the
		// content pane.
		if (this.showAnnotationVisualization()) {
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
			// Unlike the other parts, this one passes all meta-information, which matches the
			// broader hasMetaInformation check used below.
			return new AnnotationEditPart(this.getMetaInformationManager().getAllMetaInformations(),
					Scope.ALL, false, true);
		}
		
		return super.createChild(model);
	}
	
	
	/**
	 * Returns true if the annotation visualization state is enabled and the registered element 
	 * has any meta-information; false else.
	 */
	protected boolean showAnnotationVisualization() {
		// Any meta-information counts here, not only defects, treatments or symptoms.
		if (ModelDefectDetection.getDefault().isAnnotationVisualizationEnabled()
				&& this.getMetaInformationManager().hasMetaInformation()) {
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
	 * Figure for a property: an editable header label followed by a content 
	 * pane for the child figures.
	 * 
	 */
	private class AnnotatablePropertyFigure extends Figure
			implements IContainerFigure, ILabelFigure {

	    /** Container figure used for the PropertyFigure extension. */
		private IFigure content;
		/** Label used for the PropertyFigure extension. */
		private ILabel header;

		
		/**
		 * Create the figure for a property.
		 */
		public AnnotatablePropertyFigure() {
			this.content = null;
			this.header = null;
			this.drawFigure();
		}

		
		/**
		 * Create the graphic elements (labels...).
		 */
		protected void drawFigure() {
			ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
			// The layout is horizontal: the header takes a 0.99 share and the content pane 0.01,
			// so the label fills nearly all the width.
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
		 * @return the label used for the figure (with an edit capability)
		 */
		public ILabel createLabel() {
			return new ComposedLabel(new Label(), new EditableLabel(),
					new Label(), true);
		}

		
		/**
		 * {@inheritDoc}
		 * 
		 * @see PropertyEditPart.PropertyFigure#getContentPane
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
