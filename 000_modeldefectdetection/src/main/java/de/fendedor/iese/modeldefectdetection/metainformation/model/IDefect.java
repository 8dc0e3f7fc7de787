/*
 * A defect on a model element, with priority, severity, an ignored flag, a classification and
 * related symptoms, treatments and quality aspects; two three-entry tables give display names.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model;

import java.util.List;

public interface IDefect extends IMetaInformation {

	String[] severityNames = { "Minor", "Major", "Critical" };

	String[] priorityNames = { "Low", "Medium", "High" };

	String getName();

	String getDescription();

	int getPriority();

	int getSeverity();

	/**
	 * @return true when the defect is ignored
	 */
	boolean isIgnorable();

	String getClassification();

	List<ISymptom> getSymptoms();

	List<ITreatment> getIndicatedTreatments();

	List<IQualityAspect> getAffectedQualityAspects();
}
