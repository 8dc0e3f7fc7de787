package de.fendedor.iese.modeldefectdetection.analyzer.listeners.model;

import org.eclipse.uml2.uml.DataType;

/**
 * An analysis listener that is fed every DataType of a scanned model.
 */
public interface IDataTypeListener {

	/**
	 * Called once per scan for each DataType, the root first.
	 */
	void handleDataType(DataType element);
}
