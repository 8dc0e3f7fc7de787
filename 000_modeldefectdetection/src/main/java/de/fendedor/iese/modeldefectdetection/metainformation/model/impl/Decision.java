/*
 * Decision meta information: the shared base fields, shown with the decision icon path.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDecision;

public class Decision extends MetaInformation implements IDecision {

	public Decision() {
		super("icons/Decision.png");
	}
}
