package de.fendedor.iese.modeldefectdetection.configuration;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Reads the analysis and diagnosis plug-ins registered at the core's two extension points. A
 * diagnosis entry names its associated analysis plug-ins, each with its properties, such as its
 * "Threshold":
 * 
 * <pre>
 * &lt;diagnosisPlugin id="..." class="..."&gt;
 *    &lt;analysisPlugin id="..."&gt;&lt;property name="Threshold" value="6"/&gt;&lt;/analysisPlugin&gt;
 * &lt;/diagnosisPlugin&gt;
 * </pre>
 */
public class ConfigurationManager {

	public static final String ANALYSIS_EXTENSION_POINT = ModelDefectDetection.PLUGIN_ID + ".analysisPlugins";
	public static final String DIAGNOSIS_EXTENSION_POINT = ModelDefectDetection.PLUGIN_ID + ".diagnosisPlugins";

	/**
	 * Read anew on every call, so nothing is cached between scans.
	 */
	private static IConfigurationElement[] getConfigurationElements(String extensionPoint) {
		return RegistryFactory.getRegistry().getConfigurationElementsFor(extensionPoint);
	}

	/**
	 * The first entry with the id wins. The id must not be null.
	 */
	private static IConfigurationElement find(IConfigurationElement[] elements, String id) {
		for (IConfigurationElement element : elements) {
			if (id.equals(element.getAttribute("id"))) {
				return element;
			}
		}
		return null;
	}

	/**
	 * @return the value of a property of an analysis plug-in associated with a diagnosis plug-in,
	 *         or null when it is not set
	 */
	public String getAssociatedAnalysisPluginPropertyValue(String diagnosisPluginId, String analysisPluginId,
			String propertyName) {
		IConfigurationElement diagnosis = find(getConfigurationElements(DIAGNOSIS_EXTENSION_POINT), diagnosisPluginId);
		if (diagnosis == null) {
			return null;
		}
		IConfigurationElement analysis = find(diagnosis.getChildren("analysisPlugin"), analysisPluginId);
		if (analysis == null) {
			return null;
		}
		// The first property with the name wins. The value comes back as text, e.g. "6" for
		// Threshold.
		for (IConfigurationElement property : analysis.getChildren("property")) {
			if (propertyName.equals(property.getAttribute("name"))) {
				return property.getAttribute("value");
			}
		}
		return null;
	}

	/**
	 * @return the ids of the analysis plug-ins whose results the diagnosis plug-in needs
	 */
	public List<String> getAssociatedAnalysisPluginIds(String diagnosisPluginId) {
		// Empty when the diagnosis is not registered. The order of the analysisPlugin entries is
		// kept.
		List<String> ids = new ArrayList<String>();
		IConfigurationElement diagnosis = find(getConfigurationElements(DIAGNOSIS_EXTENSION_POINT), diagnosisPluginId);
		if (diagnosis != null) {
			for (IConfigurationElement analysis : diagnosis.getChildren("analysisPlugin")) {
				ids.add(analysis.getAttribute("id"));
			}
		}
		return ids;
	}

	/**
	 * @return a new instance of every registered diagnosis plug-in
	 */
	public List<DefectDiagnosisPlugin> createDiagnosisPlugins() {
		List<DefectDiagnosisPlugin> plugins = new ArrayList<DefectDiagnosisPlugin>();
		for (IConfigurationElement element : getConfigurationElements(DIAGNOSIS_EXTENSION_POINT)) {
			// The class must extend DefectDiagnosisPlugin, or the cast throws. A plug-in that
			// failed to create is skipped.
			DefectDiagnosisPlugin plugin = (DefectDiagnosisPlugin) create(element);
			if (plugin != null) {
				plugins.add(plugin);
			}
		}
		return plugins;
	}

	/**
	 * @return a new instance of the analysis plug-in, or null when none is registered under the id
	 */
	public ModelAnalysisPlugin createAnalysisPlugin(String analysisPluginId) {
		IConfigurationElement element = find(getConfigurationElements(ANALYSIS_EXTENSION_POINT), analysisPluginId);
		if (element == null) {
			ModelDefectDetection.getDefault().log("No analysis plugin registered as " + analysisPluginId, IStatus.WARNING);
			return null;
		}
		// The class must extend ModelAnalysisPlugin, or the cast throws.
		return (ModelAnalysisPlugin) create(element);
	}

	private static Object create(IConfigurationElement element) {
		try {
			// A failure is logged and returned as null, so one broken plug-in does not stop the
			// others.
			return element.createExecutableExtension("class");
		} catch (CoreException e) {
			ModelDefectDetection.getDefault().log("Plugin " + element.getAttribute("id") + " could not be created: "
					+ e.getMessage(), IStatus.ERROR);
			return null;
		}
	}
}
