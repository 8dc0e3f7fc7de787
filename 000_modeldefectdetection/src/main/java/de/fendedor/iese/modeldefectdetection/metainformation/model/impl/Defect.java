/*
 * Holds one defect found on a model element: integer priority and severity, an ignored flag, the
 * blocking context factors and the lists of symptoms, treatments and affected quality aspects. The
 * classification is the plug-in id stored in the base class, so it reads whatever setPluginId last
 * stored. Lists are held by reference, so a change through a getter's list, or to a list passed to
 * a setter, changes the defect itself.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityAspect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ISymptom;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ITreatment;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;

import java.util.ArrayList;
import java.util.List;

public class Defect extends MetaInformation implements IDefect {

	private int priority;
	private int severity;
	private boolean ignored;
	/**
	 * Null until setBlockingContextFactors is called.
	 */
	private String[] blockingContextFactors;
	private List<ISymptom> symptoms = new ArrayList<ISymptom>();
	private List<ITreatment> treatments = new ArrayList<ITreatment>();
	private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();

	public Defect() {
		// Always starts with the band-0 defect icon; setting priority or severity does not change
		// it, only setIconPath does.
		super(DefectDiagnosisPlugin.getIconPath(0));
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	/**
	 * Reports the flag written by setIgnored.
	 */
	public boolean isIgnorable() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	public String[] getBlockingContextFactors() {
		return blockingContextFactors;
	}

	public void setBlockingContextFactors(String[] blockingContextFactors) {
		this.blockingContextFactors = blockingContextFactors;
	}

	/**
	 * @return the id of the diagnosis plug-in that classified the element as defective
	 */
	public String getClassification() {
		return getPluginId();
	}

	public List<ISymptom> getSymptoms() {
		return symptoms;
	}

	public void setSymptoms(List<ISymptom> symptoms) {
		this.symptoms = symptoms;
	}

	public List<ITreatment> getIndicatedTreatments() {
		return treatments;
	}

	public void setTreatments(List<ITreatment> treatments) {
		this.treatments = treatments;
	}

	public List<IQualityAspect> getAffectedQualityAspects() {
		return qualityAspects;
	}

	public void setQualityAspects(List<IQualityAspect> qualityAspects) {
		this.qualityAspects = qualityAspects;
	}
}
