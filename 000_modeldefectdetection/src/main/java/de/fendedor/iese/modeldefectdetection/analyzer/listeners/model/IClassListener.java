package de.fendedor.iese.modeldefectdetection.analyzer.listeners.model;

import org.eclipse.uml2.uml.Class;

/**
 * An analysis listener that is fed every Class of a scanned model.
 */
public interface IClassListener {

	/**
	 * Called once per scan for each Class, the root first.
	 */
	void handleClass(Class element);
}
