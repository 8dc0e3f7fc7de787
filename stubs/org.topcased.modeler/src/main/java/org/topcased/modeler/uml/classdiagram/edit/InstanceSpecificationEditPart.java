/*
 * Stand-in for Topcased (its UML diagram edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.topcased.modeler.uml.classdiagram.figures.InstanceSpecificationFigure;
import org.topcased.modeler.di.model.GraphNode;

/**
 * An instance specification: "name : classifiers" and its slots.
 */
public class InstanceSpecificationEditPart extends NamedElementEditPart {

	public InstanceSpecificationEditPart(GraphNode model) {
		super(model);
	}

	protected IFigure createFigure() {
		return new InstanceSpecificationFigure();
	}

	protected String getMainText() {
		StringBuilder text = new StringBuilder(super.getMainText());
		String separator = " : ";
		for (Classifier classifier : ((InstanceSpecification) getEObject()).getClassifiers()) {
			text.append(separator).append(classifier.getName());
			separator = ", ";
		}
		return text.toString();
	}
}
