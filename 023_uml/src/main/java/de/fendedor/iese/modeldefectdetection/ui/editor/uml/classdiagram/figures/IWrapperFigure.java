package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import org.eclipse.draw2d.IFigure;

/**
 * Figures that wrap another figure and expose it to callers.
 */
public interface IWrapperFigure {

	/**
	 * Returns the wrapped figure.
	 * @return Figure wrapped by this figure.
	 */
	public IFigure getWrappedFigure();
	
}
