package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;

/**
 * Meta information that belongs to a defect: its symptoms, treatments and quality aspects.
 */
public abstract class DefectPart extends MetaInformation {

	/**
	 * Null until setParentDefect is called.
	 */
	private IDefect parentDefect;

	protected DefectPart(String iconPath) {
		super(iconPath);
	}

	public IDefect getParentDefect() {
		return parentDefect;
	}

	public void setParentDefect(IDefect parentDefect) {
		this.parentDefect = parentDefect;
	}
}
