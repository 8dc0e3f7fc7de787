package de.fendedor.iese.modeldefectdetection.plugins.analysis;

import org.eclipse.uml2.uml.Element;

/**
 * The value one analysis plug-in measured on one model element.
 */
public interface IAnalysisResult {

	String getAnalysisPluginId();

	String getName();

	String getDescription();

	/**
	 * The element the value was measured on.
	 */
	Element getElement();

	Object getResult();
}
