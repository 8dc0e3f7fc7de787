/*
 * A defect part describing one symptom: its severity level and the thresholds whose boundaries
 * were exceeded, shown with the symptom icon.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.ISymptom;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IThreshold;
import de.fendedor.iese.modeldefectdetection.metainformation.model.Severity;

import java.util.ArrayList;
import java.util.List;

public class Symptom extends DefectPart implements ISymptom {

	private Severity severity;
	/**
	 * Starts empty; setThresholds replaces it with the caller's own list, not a copy.
	 */
	private List<IThreshold> thresholds = new ArrayList<IThreshold>();

	public Symptom() {
		super("icons/symptom_16.gif");
	}

	/**
	 * Null until setSeverity is called.
	 */
	public Severity getSeverity() {
		return severity;
	}

	public void setSeverity(Severity severity) {
		this.severity = severity;
	}

	public List<IThreshold> getThresholds() {
		return thresholds;
	}

	public void setThresholds(List<IThreshold> thresholds) {
		this.thresholds = thresholds;
	}
}
