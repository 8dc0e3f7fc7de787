/*
 * Adds nothing to AnnotatableEListEditPart: it hands the graph node and the listed feature
 * unchanged to that superclass's constructor.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.topcased.modeler.di.model.GraphNode;

/**
 * The compartment of the attributes of a class.
 */
public class AnnotatablePropertyEListEditPart extends AnnotatableEListEditPart {

	public AnnotatablePropertyEListEditPart(GraphNode model, EStructuralFeature listFeature) {
		super(model, listFeature);
	}
}
