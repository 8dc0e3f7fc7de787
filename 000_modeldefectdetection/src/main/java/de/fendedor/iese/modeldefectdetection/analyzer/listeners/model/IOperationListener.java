package de.fendedor.iese.modeldefectdetection.analyzer.listeners.model;

import org.eclipse.uml2.uml.Operation;

/**
 * An analysis listener that is fed every Operation of a scanned model.
 */
public interface IOperationListener {

	/**
	 * Called once per scan for each Operation, the root first.
	 */
	void handleOperation(Operation element);
}
