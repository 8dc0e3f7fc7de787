package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import org.eclipse.draw2d.IFigure;

/**
 * This interface allow access to a Header Container (i.e. with corner marks).
 */
public interface IHeaderContainerFigure extends IFigure {

	/**
	 * @return the header content pane (i.e. where you can add the various header elements, like name label, stereotype
	 *         label, ...)
	 */
	IFigure getHeaderContentPane();
}
