/*
 * Shared SWT colours, created once when the interface is initialised and reused by every class
 * that refers to them.
 */
package de.fendedor.iese.modeldefectdetection.utils;

import org.eclipse.swt.graphics.Color;

/**
 * The colours of the annotations on the class diagram.
 */
public interface ColorConstants {

	Color WHITE = new Color(255, 255, 255);

	Color RED_ULTRALIGHT = new Color(255, 228, 228);

	Color RED_ULTRADARK = new Color(96, 0, 0);

	/**
	 * Two stops in each gradient, running from the stronger to the paler shade.
	 */
	Color[] RED_HIGHLIGHT_GRADIENT = { new Color(255, 160, 160), new Color(255, 200, 200) };

	Color[] RED_SHADOW_GRADIENT = { new Color(160, 0, 0), new Color(200, 60, 60) };
}
