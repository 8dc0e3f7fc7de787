package de.fendedor.iese.modeldefectdetection.metainformation.model;

import java.util.List;

public interface IDefect extends IMetaInformation {

	String[] severityNames = { "Critical", "Major", "Minor" };

	String[] priorityNames = { "High", "Medium", "Low" };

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
