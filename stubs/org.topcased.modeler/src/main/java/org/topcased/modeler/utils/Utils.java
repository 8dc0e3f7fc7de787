/*
 * Stand-in for Topcased (its utilities), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.utils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.Font;
import org.topcased.modeler.di.model.EMFSemanticModelBridge;
import org.topcased.modeler.di.model.GraphElement;
import org.topcased.modeler.di.model.util.DIUtils;
import org.topcased.modeler.graphconf.DiagramGraphConf;
import org.topcased.modeler.graphconf.NodeGraphConf;

public final class Utils {

	private Utils() {
	}

	/**
	 * @return the model element the graph element shows, or null when it shows none
	 */
	public static EObject getElement(GraphElement element) {
		if (element != null && element.getSemanticModel() instanceof EMFSemanticModelBridge) {
			return ((EMFSemanticModelBridge) element.getSemanticModel()).getElement();
		}
		return null;
	}

	/**
	 * @return the font of the element's "font" property (a JFace font data string), or null
	 */
	public static Font getFont(GraphElement element) {
		String font = DIUtils.getPropertyValue(element, "font");
		if (font.length() == 0) {
			return null;
		}
		JFaceResources.getFontRegistry().put(font, new org.eclipse.swt.graphics.FontData[] { StringConverter.asFontData(font) });
		return JFaceResources.getFontRegistry().get(font);
	}

	/**
	 * @return how nodes of the element are shown in the given presentation
	 */
	public static NodeGraphConf getNodeGraphConf(DiagramGraphConf diagramGraphConf, EObject element, String presentation) {
		return diagramGraphConf.getNodeGraphConf(element.eClass(), presentation);
	}
}
