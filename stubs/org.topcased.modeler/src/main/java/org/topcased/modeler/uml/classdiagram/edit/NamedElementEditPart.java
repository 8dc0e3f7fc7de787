/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;
import org.topcased.draw2d.figures.ComposedLabel;
import org.topcased.draw2d.figures.ILabel;
import org.topcased.draw2d.figures.Label;
import org.topcased.modeler.di.model.GraphElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.UMLTools;
import org.topcased.modeler.uml.alldiagram.edit.ElementEditPart;
import org.topcased.modeler.utils.Utils;

/**
 * A node of a named element, with a header label of its stereotypes, its name and the package it
 * comes from.
 */
public class NamedElementEditPart extends ElementEditPart {

	public NamedElementEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new Label();
	}

	/**
	 * @return the keyword shown above the name, such as "<<interface>>", or ""
	 */
	protected String getKeyword() {
		return "";
	}

	/**
	 * @return the main text of the label
	 */
	protected String getMainText() {
		String name = ((NamedElement) getEObject()).getName();
		return name == null ? "" : name;
	}

	/**
	 * @return the text after the main text
	 */
	protected String getSuffixText() {
		GraphElement container = getGraphNode().getContainer();
		EObject containerElement = container == null ? null : Utils.getElement(container);
		return containerElement instanceof Element ? UMLTools.getFromPackageNotation((NamedElement) getEObject(),
				(Element) containerElement) : "";
	}

	protected void refreshHeaderLabel() {
		ILabel label = getLabel();
		if (label instanceof ComposedLabel) {
			String stereotypes = UMLTools.getStereotypesNotation((Element) getEObject());
			String keyword = getKeyword();
			((ComposedLabel) label).setPrefix(stereotypes.length() == 0 ? keyword
					: keyword.length() == 0 ? stereotypes : stereotypes + "\n" + keyword);
			((ComposedLabel) label).setMain(getMainText());
			((ComposedLabel) label).setSuffix(getSuffixText());
		} else if (label != null) {
			label.setText(getMainText() + getSuffixText());
		}
	}
}
