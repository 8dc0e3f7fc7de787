/*
 * Stand-in for Topcased (its draw2d figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ToolbarLayout;

/**
 * A prefix, a main and a suffix label shown one after the other; a part without text is hidden.
 */
public class ComposedLabel extends Figure implements ILabel {

	private final ILabel prefix;
	private final ILabel main;
	private final ILabel suffix;

	public ComposedLabel(ILabel prefix, ILabel main, ILabel suffix, boolean horizontal) {
		ToolbarLayout layout = new ToolbarLayout(horizontal);
		layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
		layout.setSpacing(horizontal ? 3 : 0);
		setLayoutManager(layout);
		this.prefix = prefix;
		this.main = main;
		this.suffix = suffix;
		for (ILabel part : new ILabel[] { prefix, main, suffix }) {
			if (part != null) {
				add(part);
			}
		}
	}

	private static void setPart(ILabel part, String text) {
		if (part != null) {
			part.setText(text == null ? "" : text);
			part.setVisible(text != null && text.length() > 0);
		}
	}

	public void setPrefix(String text) {
		setPart(prefix, text);
	}

	public void setMain(String text) {
		setPart(main, text);
	}

	public void setSuffix(String text) {
		setPart(suffix, text);
	}

	public ILabel getMain() {
		return main;
	}

	public String getText() {
		return main.getText();
	}

	public void setText(String text) {
		setMain(text);
	}
}
