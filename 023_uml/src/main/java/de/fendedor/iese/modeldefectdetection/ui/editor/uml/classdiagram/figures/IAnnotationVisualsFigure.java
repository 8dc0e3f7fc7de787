package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import org.eclipse.draw2d.IFigure;

/**
 * Figures that can switch annotation-related highlighting on and off as a group.
 */
public interface IAnnotationVisualsFigure extends IFigure {

	/**
	 * Displays certain Annotation related visual effects.
	 * @param show Determines whether the visual effects are rendered or not.
	 */
	public void showAnnotationVisuals(boolean show);
	
}
