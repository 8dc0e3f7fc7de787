package de.fendedor.iese.modeldefectdetection.analyzer.listeners.model;

import org.eclipse.uml2.uml.Interface;

/**
 * An analysis listener that is fed every Interface of a scanned model.
 */
public interface IInterfaceListener {

	/**
	 * Called once per scan for each Interface, the root first.
	 */
	void handleInterface(Interface element);
}
