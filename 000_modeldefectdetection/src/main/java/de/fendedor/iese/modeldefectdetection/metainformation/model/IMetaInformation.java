package de.fendedor.iese.modeldefectdetection.metainformation.model;

import org.eclipse.uml2.uml.Element;

/**
 * Information the tool attaches to a model element.
 */
public interface IMetaInformation {

	/**
	 * The registry keys the information by this element's URI fragment, so it must be set before
	 * the information is stored.
	 */
	Element getModelElement();
}
