package de.fendedor.iese.modeldefectdetection.metainformation.model;

import java.util.List;

/**
 * All quality information of one model element: its defects, symptoms, treatments, decisions
 * and contexts. The lists are live.
 */
public interface IQualityMetaInformation extends IMetaInformation {

	/**
	 * These lists are changed in place by the analyzer and the core bundle, which then notify the
	 * registry's listeners themselves.
	 */
	List<IDefect> getDefects();

	List<ISymptom> getSymptoms();

	List<ITreatment> getTreatments();

	List<IDecision> getDecisions();

	List<IContext> getContexts();

	boolean hasDefects();

	boolean hasSymptoms();

	boolean hasTreatments();

	boolean hasDecisions();

	boolean hasContexts();
}
