package de.fendedor.iese.modeldefectdetection.plugins.diagnosis;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;

import java.util.List;

import org.eclipse.uml2.uml.Element;

/**
 * The outcome of one diagnosis: the elements found defective with their defects, and the
 * elements found clean.
 */
public interface IDiagnosisResult {

	String getPluginId();

	List<Element> getDefectiveElements();

	List<Element> getNonDefectiveElements();

	/**
	 * The defects found on the elements listed by getDefectiveElements.
	 */
	List<IDefect> getDefects();
}
