/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.topcased.draw2d.figures.ILabel;

/**
 * Places a cell editor over a label.
 */
public class LabelCellEditorLocator implements CellEditorLocator {

	private final ILabel label;

	public LabelCellEditorLocator(ILabel label) {
		this.label = label;
	}

	public void relocate(CellEditor cellEditor) {
		Rectangle bounds = label.getBounds().getCopy();
		label.translateToAbsolute(bounds);
		cellEditor.getControl().setBounds(bounds.x, bounds.y, Math.max(bounds.width, 80), bounds.height + 4);
	}
}
