package de.fendedor.iese.modeldefectdetection.metainformation.model;

/**
 * The boundary a measured value exceeded.
 */
public interface IThreshold extends IMetaInformation {

	String getName();

	/**
	 * Both values are plain Objects; Threshold also carries a value type that says how to read
	 * them.
	 */
	Object getThresholdValue();

	Object getActualValue();
}
