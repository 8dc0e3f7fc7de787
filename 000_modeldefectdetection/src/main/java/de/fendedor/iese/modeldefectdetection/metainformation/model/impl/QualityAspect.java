/*
 * A defect part describing one affected quality aspect: whether its impact is positive or negative
 * and how severe it is, shown with the quality icon.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityAspect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.Impact;
import de.fendedor.iese.modeldefectdetection.metainformation.model.Severity;

public class QualityAspect extends DefectPart implements IQualityAspect {

	/**
	 * Both stay null until set; no default impact or level is chosen.
	 */
	private Impact impact;
	private Severity impactLevel;

	public QualityAspect() {
		super("icons/quality.gif");
	}

	public Impact getImpact() {
		return impact;
	}

	public void setImpact(Impact impact) {
		this.impact = impact;
	}

	public Severity getImpactLevel() {
		return impactLevel;
	}

	public void setImpactLevel(Severity impactLevel) {
		this.impactLevel = impactLevel;
	}
}
