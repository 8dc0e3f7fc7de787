/*
 * An immutable measured boundary for one element: name, description, a value type label, the
 * boundary value and the actual value, all fixed in the constructor.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IThreshold;

import org.eclipse.uml2.uml.Element;

public class Threshold extends MetaInformation implements IThreshold {

	private final String valueType;
	private final Object thresholdValue;
	private final Object actualValue;

	public Threshold(Element modelElement, String name, String description, String valueType, Object thresholdValue,
			Object actualValue) {
		// No icon path, so hasIcon is false and getIcon shows the unknown icon.
		super(null);
		setModelElement(modelElement);
		setName(name);
		setDescription(description);
		this.valueType = valueType;
		this.thresholdValue = thresholdValue;
		this.actualValue = actualValue;
	}

	public String getValueType() {
		return valueType;
	}

	public Object getThresholdValue() {
		return thresholdValue;
	}

	public Object getActualValue() {
		return actualValue;
	}
}
