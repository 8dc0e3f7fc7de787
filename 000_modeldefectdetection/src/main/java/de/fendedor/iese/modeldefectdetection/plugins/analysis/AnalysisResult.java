/*
 * Immutable holder for one measurement: the id of the producing analysis plug-in, a name and
 * description, the measured UML element, and the result as an untyped object that readers must
 * cast. All five fields are final and set only by the constructor.
 */
package de.fendedor.iese.modeldefectdetection.plugins.analysis;

import org.eclipse.uml2.uml.Element;

public class AnalysisResult implements IAnalysisResult {

	private final String analysisPluginId;
	private final String name;
	private final String description;
	private final Element element;
	private final Object result;

	public AnalysisResult(String analysisPluginId, String name, String description, Element element, Object result) {
		this.analysisPluginId = analysisPluginId;
		this.name = name;
		this.description = description;
		this.element = element;
		this.result = result;
	}

	public String getAnalysisPluginId() {
		return analysisPluginId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Element getElement() {
		return element;
	}

	public Object getResult() {
		return result;
	}
}
