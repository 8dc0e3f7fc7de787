/*
 * Edit part for a package whose figure is an annotatable class figure and whose first child is a
 * label edit part that draws the package header. The package's own header refresh is emptied, so
 * the header text comes only from that child, and connections anchor to the figure inside the
 * wrapper.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotatableClassFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IWrapperFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.EmptyEObjectImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.uml2.uml.Element;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.EditableLabel;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.ILabelFigure;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.DiagramElement;
import org.topcased.modeler.di.model.GraphElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.UMLTools;
import org.topcased.modeler.uml.classdiagram.edit.PackageEditPart;
import org.topcased.modeler.utils.Utils;

/**
 * A package whose header label carries the annotation markers of the package, like the other
 * annotatable classifiers.
 */
public class AnnotatablePackageEditPart extends PackageEditPart {

	/**
	 * Placeholder model of the header label, one per edit part; createChild recognises it by
	 * identity.
	 */
	private EObject annotatableLabelModel = new EmptyEObjectImpl();

	public AnnotatablePackageEditPart(GraphNode model) {
		super(model);
	}

	@Override
	protected IFigure createFigure() {
		return new AnnotatableClassFigure();
	}

	@Override
	protected List<Object> getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		// Added first, so the header label is always the first child; only graph nodes follow, and
		// edges are left out.
		children.add(annotatableLabelModel);
		for (DiagramElement element : getGraphNode().getContained()) {
			if (element instanceof GraphNode) {
				children.add(element);
			}
		}
		return children;
	}

	@Override
	public EditPart createChild(Object model) {
		if (model == annotatableLabelModel) {
			return new AnnotatableLabelEditPart(annotatableLabelModel, getGraphNode()) {
				@Override
				protected ILabel createHeaderLabel() {
					// Prefix, editable main name and suffix parts.
					return new ComposedLabel(new Label(), new EditableLabel(), new Label(), false);
				}

				@Override
				protected void refreshHeaderLabel() {
					ComposedLabel label = (ComposedLabel) ((ILabelFigure) getFigure()).getLabel();
					org.eclipse.uml2.uml.Package pack = (org.eclipse.uml2.uml.Package) Utils.getElement(getGraphNode());
					String stereotype = UMLTools.getStereotypesNotation(pack);
					// With no stereotype the prefix is just <<package>>; otherwise the stereotype
					// notation sits on the line above it.
					label.setPrefix((stereotype.length() != 0 ? stereotype + '\n' : "") + "<<package>>");
					label.setMain(pack.getName());
					// The suffix is the package notation relative to the element of the graph
					// element two edit parts up.
					label.setSuffix(UMLTools.getFromPackageNotation(pack,
							(Element) Utils.getElement((GraphElement) getParent().getParent().getModel())));
				}
			};
		}
		return super.createChild(model);
	}

	@Override
	protected void refreshHeaderLabel() {
	}

	@Override
	protected IFigure getAnchorableFigure() {
		// Relies on the figure from createFigure being a wrapper figure; anchors attach to the
		// figure it wraps.
		return ((IWrapperFigure) getFigure()).getWrappedFigure();
	}
}
