/*
 * Stand-in for Topcased (its draw2d figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.draw2d.figures;

/**
 * A plain text label.
 */
public class Label extends org.eclipse.draw2d.Label implements ILabel {

	public Label() {
		super();
	}

	public Label(String text) {
		super(text);
	}
}
