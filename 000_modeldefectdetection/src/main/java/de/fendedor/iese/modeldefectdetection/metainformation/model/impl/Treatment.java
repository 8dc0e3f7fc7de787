/*
 * A defect part for treatments, adding only its own icon path.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.ITreatment;

public class Treatment extends DefectPart implements ITreatment {

	public Treatment() {
		super("icons/Treatment_16.gif");
	}
}
