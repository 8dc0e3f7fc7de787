/*
 * Stand-in for Topcased (its draw2d layouts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.draw2d.layout;

/**
 * How a child takes its row of a {@link GridLayout}, as SWT's style bits say.
 */
public class GridData {

	public static final int FILL_HORIZONTAL = 768;
	public static final int FILL_VERTICAL = 1040;
	public static final int FILL_BOTH = FILL_HORIZONTAL | FILL_VERTICAL;

	final boolean fillHorizontal;
	final boolean fillVertical;

	public GridData(int style) {
		fillHorizontal = (style & FILL_HORIZONTAL) == FILL_HORIZONTAL;
		fillVertical = (style & FILL_VERTICAL) == FILL_VERTICAL;
	}
}
