/*
 * Mutable holder for the outcome of one diagnosis. The plug-in id is set separately, while the
 * defective elements, non-defective elements and defects sit in three final lists that start empty
 * and are filled through the getters' live lists.
 */
package de.fendedor.iese.modeldefectdetection.plugins.diagnosis;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Element;

public class DiagnosisResult implements IDiagnosisResult {

	/**
	 * Null until setPluginId is called.
	 */
	private String pluginId;
	private final List<Element> defectiveElements = new ArrayList<Element>();
	private final List<Element> nonDefectiveElements = new ArrayList<Element>();
	private final List<IDefect> defects = new ArrayList<IDefect>();

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public List<Element> getDefectiveElements() {
		return defectiveElements;
	}

	public List<Element> getNonDefectiveElements() {
		return nonDefectiveElements;
	}

	public List<IDefect> getDefects() {
		return defects;
	}
}
