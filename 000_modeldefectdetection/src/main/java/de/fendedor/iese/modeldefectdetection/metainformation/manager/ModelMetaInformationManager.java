package de.fendedor.iese.modeldefectdetection.metainformation.manager;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;

import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;

/**
 * The meta information of the elements of one model.
 */
public abstract class ModelMetaInformationManager {

	public abstract Model getModel();

	/**
	 * @return the element's quality meta information, or null
	 */
	public IQualityMetaInformation getMetaInformation(Element element) {
		// The cast requires quality meta information. Returns null when the element has none.
		return (IQualityMetaInformation) MetaInformationRegistry.getInstance(getModel()).getMetaInformation(element);
	}
}
