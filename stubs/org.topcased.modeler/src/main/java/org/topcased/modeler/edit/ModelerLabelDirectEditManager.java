/*
 * Stand-in for Topcased (its edit parts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.edit;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.topcased.draw2d.figures.ILabel;

/**
 * Edits the text of a label in place.
 */
public class ModelerLabelDirectEditManager extends DirectEditManager {

	private final ILabel label;

	public ModelerLabelDirectEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator, ILabel label) {
		super(source, editorType, locator);
		this.label = label;
	}

	protected void initCellEditor() {
		getCellEditor().setValue(label.getText());
	}
}
