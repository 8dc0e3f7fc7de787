/*
 * Stand-in for Topcased (its draw2d layouts), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.draw2d.layout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Lays its children out in one column: each in its preferred size, unless its {@link GridData}
 * fills the width or takes the height that is left.
 */
public class GridLayout extends AbstractLayout {

	/**
	 * Unlike Topcased's GridLayout, which follows SWT's GridLayout and places children in
	 * numColumns columns, this stub has no column count and always stacks its children in a single
	 * column.
	 */
	public int marginWidth = 5;
	public int marginHeight = 5;
	public int horizontalSpacing = 5;
	public int verticalSpacing = 5;

	private final Map<IFigure, GridData> data = new HashMap<IFigure, GridData>();

	public Object getConstraint(IFigure child) {
		return data.get(child);
	}

	public void setConstraint(IFigure child, Object constraint) {
		if (constraint instanceof GridData) {
			data.put(child, (GridData) constraint);
		}
	}

	public void remove(IFigure child) {
		data.remove(child);
	}

	/**
	 * This stub ignores wHint and hHint, so each child is measured at its unconstrained preferred
	 * size. SWT's GridLayout passes width hints down when it computes its size.
	 */
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		Dimension size = new Dimension();
		List<?> children = container.getChildren();
		for (Object child : children) {
			Dimension preferred = ((IFigure) child).getPreferredSize();
			size.width = Math.max(size.width, preferred.width);
			size.height += preferred.height;
		}
		size.height += verticalSpacing * Math.max(0, children.size() - 1) + 2 * marginHeight;
		size.width += 2 * marginWidth;
		return size.expand(container.getInsets().getWidth(), container.getInsets().getHeight());
	}

	public void layout(IFigure container) {
		Rectangle area = container.getClientArea().getCropped(new org.eclipse.draw2d.geometry.Insets(marginHeight,
				marginWidth, marginHeight, marginWidth));
		List<?> children = container.getChildren();
		int fixed = verticalSpacing * Math.max(0, children.size() - 1);
		int filling = 0;
		for (Object child : children) {
			GridData gridData = data.get(child);
			if (gridData != null && gridData.fillVertical) {
				filling++;
			} else {
				fixed += ((IFigure) child).getPreferredSize().height;
			}
		}
		int y = area.y;
		for (Object each : children) {
			IFigure child = (IFigure) each;
			GridData gridData = data.get(child);
			Dimension preferred = child.getPreferredSize();
			int height = gridData != null && gridData.fillVertical ? Math.max(0, (area.height - fixed) / filling)
					: preferred.height;
			int width = gridData != null && gridData.fillHorizontal ? area.width : Math.min(area.width, preferred.width);
			child.setBounds(new Rectangle(area.x, y, width, height));
			y += height + verticalSpacing;
		}
	}
}
