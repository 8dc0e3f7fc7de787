/*
 * A scan runs in fixed phases: it wires each diagnosis into the analysis plug-ins its
 * configuration names, clears the defects that earlier runs of those diagnoses left in the scanned
 * elements, feeds every element to every analysis listener by UML type, then drains each diagnosis
 * of matched result sets and files the reported defects per element. The registry of the root's
 * model is the state all phases share; it is pruned of empty entries and its listeners are told
 * once at the end.
 */
package de.fendedor.iese.modeldefectdetection.analyzer;

import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IClassListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.ICommentListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IDataTypeListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IInterfaceListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IOperationListener;
import de.fendedor.iese.modeldefectdetection.configuration.ConfigurationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.IDiagnosisResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Operation;

/**
 * Scans a model element and all it owns: runs every analysis that a registered diagnosis is
 * associated with, hands the results to the associated diagnoses and stores the defects they
 * report in the model's meta information registry.
 */
public class ModelAnalyzer {

	private final ConfigurationManager configurationManager;

	public ModelAnalyzer(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	public void scan(Element root) {
		List<DefectDiagnosisPlugin> diagnosisPlugins = configurationManager.createDiagnosisPlugins();
		// Keyed by analysis id, so two diagnoses naming the same analysis share one instance that
		// reports to both. The linked map keeps the order of first mention. A null value stands
		// for an id that could not be created; containsKey keeps it from being tried again.
		Map<String, ModelAnalysisPlugin> analysisPlugins = new LinkedHashMap<String, ModelAnalysisPlugin>();
		List<String> diagnosisPluginIds = new ArrayList<String>();
		for (DefectDiagnosisPlugin diagnosisPlugin : diagnosisPlugins) {
			diagnosisPluginIds.add(diagnosisPlugin.getExtensionId());
			for (String analysisPluginId : configurationManager.getAssociatedAnalysisPluginIds(diagnosisPlugin.getExtensionId())) {
				if (!analysisPlugins.containsKey(analysisPluginId)) {
					analysisPlugins.put(analysisPluginId, configurationManager.createAnalysisPlugin(analysisPluginId));
				}
				ModelAnalysisPlugin analysisPlugin = analysisPlugins.get(analysisPluginId);
				// createAnalysisPlugin returns null when the id is unregistered or creation fails,
				// so such an analysis gets no diagnosis.
				if (analysisPlugin != null) {
					analysisPlugin.getDiagnosisPlugins().add(diagnosisPlugin);
				}
			}
		}

		List<Element> elements = new ArrayList<Element>();
		elements.add(root);
		// The root comes first, then every element it owns at any depth.
		elements.addAll(root.allOwnedElements());
		MetaInformationRegistry registry = MetaInformationRegistry.getInstance(root);

		// The diagnoses run anew, so none of their earlier defects in the scanned elements stays.
		for (Element element : elements) {
			// There is no entry when the element has no meta information; the instanceof test also
			// rejects that null.
			IMetaInformation information = registry.getMetaInformation(element);
			if (information instanceof IQualityMetaInformation) {
				((IQualityMetaInformation) information).getDefects().removeIf(
						defect -> defect instanceof Defect && diagnosisPluginIds.contains(((Defect) defect).getPluginId()));
			}
		}

		// Element by element, so a diagnosis gets all results of one element one after another.
		for (Element element : elements) {
			// A null entry for a missing analysis is skipped here as well.
			for (ModelAnalysisPlugin analysisPlugin : analysisPlugins.values()) {
				if (analysisPlugin != null) {
					feed(analysisPlugin.getElementListener(), element);
				}
			}
		}

		for (DefectDiagnosisPlugin diagnosisPlugin : diagnosisPlugins) {
			// A diagnosis may return null for a matched set, and then nothing is stored for it.
			while (diagnosisPlugin.existsMatchedResultSet()) {
				IDiagnosisResult result = diagnosisPlugin.diagnose(diagnosisPlugin.getMatchedAnalysisResultSet());
				if (result != null) {
					store(registry, result);
				}
			}
		}
		// Clearing the old defects can leave entries with nothing in them, and this drops them.
		registry.removeEmptyMetaInformation();
		registry.notifyAllMetaInformationContainmentChanged();
	}

	private static void feed(Object listener, Element element) {
		// The checks are independent rather than else-if, so a listener gets every call whose
		// listener type it implements and whose UML type the element has.
		if (element instanceof Class && listener instanceof IClassListener) {
			((IClassListener) listener).handleClass((Class) element);
		}
		if (element instanceof Interface && listener instanceof IInterfaceListener) {
			((IInterfaceListener) listener).handleInterface((Interface) element);
		}
		if (element instanceof DataType && listener instanceof IDataTypeListener) {
			((IDataTypeListener) listener).handleDataType((DataType) element);
		}
		if (element instanceof Operation && listener instanceof IOperationListener) {
			((IOperationListener) listener).handleOperation((Operation) element);
		}
		if (element instanceof Comment && listener instanceof ICommentListener) {
			((ICommentListener) listener).handleComment((Comment) element);
		}
	}

	/**
	 * For example, a result with defective elements A and B and defects d1 on A and d2 on B stores
	 * d1 only under A and d2 only under B.
	 */
	private static void store(MetaInformationRegistry registry, IDiagnosisResult result) {
		for (Element element : result.getDefectiveElements()) {
			// Creates the element's entry when it has none yet.
			List<IDefect> defects = registry.getQualityMetaInformation(element).getDefects();
			for (IDefect defect : result.getDefects()) {
				// Compares by identity, so a defect is stored only if its element is the very
				// object listed as defective.
				if (defect.getModelElement() == element) {
					defects.add(defect);
				}
			}
		}
	}
}
