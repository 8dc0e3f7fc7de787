/*
 * Shows an enumeration literal with an optional annotation child placed before its nested graph
 * nodes. The child appears when annotation visualization is switched on and the literal has
 * defects, treatments or symptoms. The anonymous manager looks up the UML element through
 * getEObject. The listener is registered in activate and removed in deactivate. Each
 * meta-information event calls refreshChildren, which runs getModelChildren again and calls
 * createChild for any new model object.
 */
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
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.classdiagram.edit.EnumerationLiteralEditPart;

public class AnnotatableEnumerationLiteralEditPart extends
		EnumerationLiteralEditPart {

	public AnnotatableEnumerationLiteralEditPart(GraphNode obj) {
		super(obj);
	}

	@Override
	public void activate() {
		super.activate();
		// Registration depends on having a model element, and deactivate uses the same check, so
		// the listener is only added and removed in matching pairs.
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
		// Teardown runs in the reverse order of activate: the listener is removed before the
		// superclass deactivates.
		super.deactivate();
	}

	/**
	 * A plain sentinel object that stands for the annotation child. GEF matches children by their
	 * model object, so reusing this one instance keeps the same annotation part across refreshes.
	 */
	Object annotationModel = new Object();

	/**
	 * getElement casts getEObject to a UML Element, so the manager may only be queried while the
	 * edit part's model element is a UML Element.
	 */
	private ElementMetaInformationManager manager = new ElementMetaInformationManager() {

		@Override
		protected Element getElement() {
			return (Element) AnnotatableEnumerationLiteralEditPart.this.getEObject();
		}
	};

	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
		public void handleMetaInformationChanged() {
			// Refreshing the children runs showAnnotationVisualization again, so the annotation
			// part is added or removed as the meta information changes.
			refreshChildren();
		}

		public void handleMetaInformationContainmentChanged() {
			refreshChildren();
		}
	};

	@Override
	protected IFigure createFigure() {
		return new AnnotatableEnumerationLiteralFigure();
	}

	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();

		if (showAnnotationVisualization()) {
			// The annotation always comes first, at index 0, ahead of the contained nodes.
			children.add(annotationModel);
		}

		// Only GraphNode entries become children; any other contained diagram element, such as an
		// edge, is skipped.
		for (DiagramElement element : getGraphNode().getContained()) {
			if (element instanceof GraphNode) {
				children.add(element);
			}
		}

		return children;
	}

	public EditPart createChild(Object model) {
		// An identity check against the sentinel; every other model object is handed to the
		// superclass.
		if (model == annotationModel) {
			return new AnnotationEditPart(getMetaInformationManager()
					.getMetaInformation(),
					Scope.ALL, false, false);
		} else {
			return super.createChild(model);
		}
	}

	protected boolean showAnnotationVisualization() {
		// This is true only when the global switch is on and at least one kind of meta information
		// is present. For example, with visualization enabled and only symptoms recorded, the
		// result is true; with it disabled, the result is false whatever is recorded.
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

	private class AnnotatableEnumerationLiteralFigure extends Figure implements
			IContainerFigure, ILabelFigure {

		/**
		 * Instance.
		 */
		public AnnotatableEnumerationLiteralFigure() {
			drawFigure();
		}

		/**
		 * Draw the figure.
		 */
		protected void drawFigure() {
			ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
			// The layout is horizontal and stretches on both axes. With constraints of 0.99 and
			// 0.01, the header label takes almost all of the width and the content pane takes the
			// rest.
			layout.setVertical(false);
			layout.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_CENTER);
			layout.setStretchMinorAxis(true);
			layout.setStretchMajorAxis(true);
			setLayoutManager(layout);
			setOpaque(false);

			header = createLabel();
			layout.setConstraint(header, new Double(0.99));
			add(header);

			content = new Figure();
			ConstrainedToolbarLayout contentLayout = new ConstrainedToolbarLayout();
			contentLayout.setStretchMinorAxis(true);
			contentLayout.setStretchMajorAxis(true);
			contentLayout
					.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_CENTER);
			content.setLayoutManager(contentLayout);
			layout.setConstraint(content, new Double(0.01));
			add(content);
		}

		public ILabel createLabel() {
			// The composed label has only an editable main part, with no prefix or suffix label.
			return new ComposedLabel(null, new EditableLabel(), null, true);
		}

		private IFigure content = null;

		private ILabel header = null;

		public IFigure getContentPane() {
			return content;
		}

		public ILabel getLabel() {
			return header;
		}
	}
}
