package de.fendedor.iese.modeldefectdetection.plugins.diagnosis;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.configuration.ConfigurationManager;
import de.fendedor.iese.modeldefectdetection.plugins.AbstractPlugin;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

/**
 * A diagnosis plug-in decides from the results of its associated analyses whether an element has
 * a defect. The scan fills the result buffer, then runs
 * {@code while (existsMatchedResultSet()) diagnose(getMatchedAnalysisResultSet())}.
 */
public abstract class DefectDiagnosisPlugin extends AbstractPlugin {

	private static final String[] ICON_PATHS = { "icons/defect_0.gif", "icons/defect_1.gif", "icons/defect_2.gif" };

	/**
	 * The analysis results waiting for diagnosis, in the order they arrived.
	 */
	protected Collection<IAnalysisResult> resultBuffer = new LinkedList<IAnalysisResult>();

	public DefectDiagnosisPlugin() {
	}

	/**
	 * @param band 0, 1 or 2, the same index as a defect's priority and severity
	 * @return the core's icon path of a defect in that band
	 */
	public static String getIconPath(int band) {
		return ICON_PATHS[band];
	}

	public ConfigurationManager getConfigurationManager() {
		return ModelDefectDetection.getConfigurationManger();
	}

	/**
	 * Resets the state of one diagnosis; subclasses call it at the start of diagnose.
	 */
	public void init() {
	}

	public boolean isActivated() {
		return true;
	}

	/**
	 * Appended at the end, so the buffer keeps arrival order.
	 */
	public void addAnalysisResult(IAnalysisResult result) {
		resultBuffer.add(result);
	}

	public abstract IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet);

	public abstract boolean existsMatchedResultSet();

	public abstract Set<IAnalysisResult> getMatchedAnalysisResultSet();
}
