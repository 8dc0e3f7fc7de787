package de.fendedor.iese.modeldefectdetection.menus;

import org.eclipse.ui.IStartup;

/**
 * Hook for the org.eclipse.ui.startup extension point.
 */
public class UIStartup implements IStartup {

	public UIStartup() {
	}

	/**
	 * Does nothing; the plugin needs no work at workbench startup, only the extension
	 * registration.
	 */
	public void earlyStartup() {
	}
}
