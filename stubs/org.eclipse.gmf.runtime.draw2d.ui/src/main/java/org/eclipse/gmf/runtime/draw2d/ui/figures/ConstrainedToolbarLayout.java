/*
 * Stand-in for GMF's ConstrainedToolbarLayout, which no registry serves: written from its callers.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A toolbar layout whose children may each take a ratio (a Double) of the space left over along
 * the major axis, and that may lay its children out in reverse order.
 */
public class ConstrainedToolbarLayout extends ToolbarLayout {

	private final Map<IFigure, Object> constraints = new HashMap<IFigure, Object>();
	private boolean stretchMajorAxis;
	private boolean reversed;

	public ConstrainedToolbarLayout() {
		super();
	}

	public ConstrainedToolbarLayout(boolean isHorizontal) {
		super(isHorizontal);
	}

	public void setStretchMajorAxis(boolean stretch) {
		stretchMajorAxis = stretch;
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	public Object getConstraint(IFigure child) {
		return constraints.get(child);
	}

	public void setConstraint(IFigure child, Object constraint) {
		super.setConstraint(child, constraint);
		if (constraint == null) {
			constraints.remove(child);
		} else {
			constraints.put(child, constraint);
		}
	}

	public void remove(IFigure child) {
		super.remove(child);
		constraints.remove(child);
	}

	public void layout(IFigure parent) {
		List<IFigure> children = new ArrayList<IFigure>();
		for (Object child : parent.getChildren()) {
			if (((IFigure) child).isVisible()) {
				children.add((IFigure) child);
			}
		}
		if (reversed) {
			Collections.reverse(children);
		}
		Rectangle area = parent.getClientArea();
		int major = horizontal ? area.width : area.height;
		int minor = horizontal ? area.height : area.width;
		int[] sizes = new int[children.size()];
		int used = spacing * Math.max(0, children.size() - 1);
		double ratios = 0;
		for (int i = 0; i < sizes.length; i++) {
			Dimension preferred = children.get(i).getPreferredSize(horizontal ? -1 : area.width, horizontal ? area.height : -1);
			sizes[i] = horizontal ? preferred.width : preferred.height;
			used += sizes[i];
			ratios += ratio(children.get(i));
		}
		int extra = major - used;
		if (stretchMajorAxis && extra > 0 && ratios > 0) {
			for (int i = 0; i < sizes.length; i++) {
				sizes[i] += (int) (extra * ratio(children.get(i)) / ratios);
			}
		}
		int offset = 0;
		for (int i = 0; i < sizes.length; i++) {
			IFigure child = children.get(i);
			Dimension preferred = child.getPreferredSize();
			int breadth = matchWidth ? minor : Math.min(minor, horizontal ? preferred.height : preferred.width);
			int shift = minorAlignment == ALIGN_CENTER ? (minor - breadth) / 2
					: minorAlignment == ALIGN_BOTTOMRIGHT ? minor - breadth : 0;
			child.setBounds(horizontal ? new Rectangle(area.x + offset, area.y + shift, sizes[i], breadth)
					: new Rectangle(area.x + shift, area.y + offset, breadth, sizes[i]));
			offset += sizes[i] + spacing;
		}
	}

	private double ratio(IFigure child) {
		Object constraint = constraints.get(child);
		return constraint instanceof Double ? ((Double) constraint).doubleValue() : 0;
	}
}
