package de.fendedor.iese.modeldefectdetection;

import de.fendedor.iese.modeldefectdetection.analyzer.ModelAnalyzer;
import de.fendedor.iese.modeldefectdetection.configuration.ConfigurationManager;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.uml2.uml.Element;

/**
 * The core bundle: it creates the analysis and diagnosis plug-ins, scans models with them and
 * keeps what it finds.
 */
public class ModelDefectDetection extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "de.fendedor.iese.modeldefectdetection";

	private static ModelDefectDetection plugin;

	private static ConfigurationManager configurationManager;

	private boolean annotationVisualizationEnabled = true;

	public ModelDefectDetection() {
		plugin = this;
	}

	public static ModelDefectDetection getDefault() {
		return plugin;
	}

	public static synchronized ConfigurationManager getConfigurationManger() {
		if (configurationManager == null) {
			configurationManager = new ConfigurationManager();
		}
		return configurationManager;
	}

	/**
	 * @param severity an IStatus severity
	 */
	public void log(String message, int severity) {
		getLog().log(new Status(severity, PLUGIN_ID, message));
	}

	public boolean isAnnotationVisualizationEnabled() {
		return annotationVisualizationEnabled;
	}

	public void setAnnotationVisualizationEnabled(boolean enabled) {
		annotationVisualizationEnabled = enabled;
	}

	/**
	 * Diagnoses the element and all it owns.
	 */
	public void scanElement(Element element) {
		new ModelAnalyzer(getConfigurationManger()).scan(element);
	}
}
