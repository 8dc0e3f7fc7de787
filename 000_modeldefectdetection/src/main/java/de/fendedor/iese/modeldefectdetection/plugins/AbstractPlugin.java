package de.fendedor.iese.modeldefectdetection.plugins;

/**
 * Common base of the analysis and diagnosis plug-ins that the core creates from its extension
 * points.
 */
public abstract class AbstractPlugin {

	/**
	 * @return the id under which the plug-in is registered at the core's extension point
	 */
	public abstract String getExtensionId();

	/**
	 * A diagnosis plug-in always reports itself activated.
	 */
	public abstract boolean isActivated();
}
