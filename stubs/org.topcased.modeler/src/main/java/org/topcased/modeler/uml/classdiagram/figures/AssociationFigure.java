/*
 * Stand-in for Topcased (its class diagram figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.uml.classdiagram.figures;

import org.topcased.modeler.figures.EdgeFigure;
import org.topcased.modeler.figures.EdgeObjectLabel;
import org.topcased.modeler.figures.IEdgeObjectFigure;

/**
 * An association: its name in the middle, role names and multiplicities at its ends.
 */
public class AssociationFigure extends EdgeFigure {

	private final EdgeObjectLabel srcName = addEndLabel(false, -10);
	private final EdgeObjectLabel srcCount = addEndLabel(false, 10);
	private final EdgeObjectLabel targetName = addEndLabel(true, -10);
	private final EdgeObjectLabel targetCount = addEndLabel(true, 10);
	private final EdgeObjectLabel middleName = addMiddleLabel();

	public IEdgeObjectFigure getSrcNameEdgeObjectFigure() {
		return srcName;
	}

	public IEdgeObjectFigure getSrcCountEdgeObjectFigure() {
		return srcCount;
	}

	public IEdgeObjectFigure getTargetNameEdgeObjectFigure() {
		return targetName;
	}

	public IEdgeObjectFigure getTargetCountEdgeObjectFigure() {
		return targetCount;
	}

	public IEdgeObjectFigure getMiddleNameEdgeObjectFigure() {
		return middleName;
	}
}
