/*
 * Gathers the meta information attached to one UML element, which is bound in the constructor: its
 * defects, symptoms, treatments, decisions and contexts. Each list is final, starts empty and is
 * returned live, so callers fill it by adding to what the getter returns. Each has method reports
 * a non-empty list, and isEmpty combines all five.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDecision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ISymptom;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ITreatment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Element;

public class QualityMetaInformation extends MetaInformation implements IQualityMetaInformation {

	private final List<IDefect> defects = new ArrayList<IDefect>();
	private final List<ISymptom> symptoms = new ArrayList<ISymptom>();
	private final List<ITreatment> treatments = new ArrayList<ITreatment>();
	private final List<IDecision> decisions = new ArrayList<IDecision>();
	private final List<IContext> contexts = new ArrayList<IContext>();

	/**
	 * The annotation icon is fixed here; the element goes through the base class setter.
	 */
	public QualityMetaInformation(Element modelElement) {
		super("icons/annotation.gif");
		setModelElement(modelElement);
	}

	public List<IDefect> getDefects() {
		return defects;
	}

	public List<ISymptom> getSymptoms() {
		return symptoms;
	}

	public List<ITreatment> getTreatments() {
		return treatments;
	}

	public List<IDecision> getDecisions() {
		return decisions;
	}

	public List<IContext> getContexts() {
		return contexts;
	}

	public boolean hasDefects() {
		return !defects.isEmpty();
	}

	public boolean hasSymptoms() {
		return !symptoms.isEmpty();
	}

	public boolean hasTreatments() {
		return !treatments.isEmpty();
	}

	public boolean hasDecisions() {
		return !decisions.isEmpty();
	}

	public boolean hasContexts() {
		return !contexts.isEmpty();
	}

	public boolean isEmpty() {
		// True only when all five lists are empty; a single context with no defects already makes
		// it false.
		return !(hasDefects() || hasSymptoms() || hasTreatments() || hasDecisions() || hasContexts());
	}
}
