/*
 * Diagnoses one integer coupling count produced by an analysis plugin for a UML model element and,
 * when the count exceeds a configurable threshold, builds a "Clingy Class" defect graded into
 * three severity bands. The caller is expected to check existsMatchedResultSet, take a one-element
 * set from getMatchedAnalysisResultSet and pass it to diagnose, which first resets all per-run
 * state through init. The private helpers each create one report object tied to modelElement and
 * the shared defect and append it to a field list; prepareDefect runs after them and passes those
 * lists to the defect. Elements annotated with a Facade or Controller context are skipped without
 * any result.
 */
package de.fendedor.iese.modeldefectdetection.diagnosis.clingyclass;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityAspect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ISymptom;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IThreshold;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ITreatment;
import de.fendedor.iese.modeldefectdetection.metainformation.model.Impact;
import de.fendedor.iese.modeldefectdetection.metainformation.model.Severity;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.QualityAspect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Symptom;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Threshold;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Treatment;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DiagnosisResult;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.IDiagnosisResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;

public class ClingyClass extends DefectDiagnosisPlugin {

	private static final String DEFECT_NAME = "Clingy Class";

	private static final String DEFECT_DESCRIPTION_PREFIX = "The class is highly coupled ";
	private static final String DEFECT_DESCRIPTION_SUFFIX = " with other classes and changes to it would result into "
			+ "many changes in the associated classes.";

	/**
	 * Names checked against the element's contexts in blockingContextFactorExists and also
	 * attached to every reported defect as its blocking factors.
	 */
	public static final String[] CONTEXT_FACTORS = { "Facade Class", "Controller Class" };
	
	/**
	 * Upper bounds of the non-defective range and of the first two bands; in the shown code only
	 * threshold_1 is ever replaced, by configuration.
	 */
	private static final int DEFAULT_THRESHOLD_1 = 6;
	private static final int DEFAULT_THRESHOLD_2 = 9;
	private static final int DEFAULT_THRESHOLD_3 = 12;
	
	private int threshold_1 = DEFAULT_THRESHOLD_1;
	private int threshold_2 = DEFAULT_THRESHOLD_2;
	private int threshold_3 = DEFAULT_THRESHOLD_3;

	private IAnalysisResult analysisResult;
	private Element modelElement;
	private DiagnosisResult diagnosisResult = new DiagnosisResult();
	
	private Defect defect = new Defect();
	private List<ISymptom> symptoms = new ArrayList<ISymptom>();
	private List<IThreshold> thresholds = new ArrayList<IThreshold>();
	private List<ITreatment> treatments = new ArrayList<ITreatment>();
	private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();

	/**
	 * Replaces every per-run object so symptoms, treatments and aspects from an earlier element
	 * never end up on the next defect; diagnose calls this before reading its input.
	 */
	@Override
	public void init() {
		analysisResult = null;
		modelElement = null;
		diagnosisResult = new DiagnosisResult();
		
		defect = new Defect();
		symptoms = new ArrayList<ISymptom>();
		thresholds = new ArrayList<IThreshold>();
		treatments = new ArrayList<ITreatment>();
		qualityAspects = new ArrayList<IQualityAspect>();
	}

	@Override
	public IDiagnosisResult diagnose(final Set<IAnalysisResult> matchedResultSet) {

		// refresh
		init();

		// Only the first result is diagnosed; null here means there was nothing to diagnose,
		// unlike a returned result with an empty defect list.
		Iterator<IAnalysisResult> resIt = matchedResultSet.iterator();

		// no match?
		if (!resIt.hasNext()) {
			return null;
		}

		this.analysisResult = resIt.next();

		// A null result also fails this instanceof test and is logged the same way.
		if (!(analysisResult.getResult() instanceof Integer)) {
			ModelDefectDetection.getDefault().log(
					"Diagnosis plugin " + this.getExtensionId() + ": Received invalid analyis result [Expected type: Integer]",
					IStatus.ERROR);
			return null;
		}

		modelElement = analysisResult.getElement();
		
		// A blocked element is reported as neither defective nor non-defective.
		if (blockingContextFactorExists()) {
			return null;
		}

		// overall threshold level
		// try to get configured threshold_1, otherwise use default value
		try {
			// The "Threshold" property is looked up for this plugin paired with the analysis
			// plugin that produced the result; a null or non-numeric string makes parseInt throw,
			// so the default is used.
			String thresholdStr = this.getConfigurationManager()
					.getAssociatedAnalysisPluginPropertyValue(this.getExtensionId(), this.analysisResult.getAnalysisPluginId(), "Threshold");
			threshold_1 = Integer.parseInt(thresholdStr);
		} catch (NumberFormatException e) {
			threshold_1 = DEFAULT_THRESHOLD_1;
		}
		int value = (Integer) this.analysisResult.getResult();

		// found no defect
		if (value <= threshold_1) {
			// add this element to nonDefectiveElements
			diagnosisResult.getNonDefectiveElements().add(modelElement);
			return diagnosisResult;
		}

		// found a defect, update diagnosisResult
		diagnosisResult.getDefectiveElements().add(modelElement);
		diagnosisResult.setPluginId(this.getExtensionId());

		// treatments are the same for every severity level
		
		addTreatment("Extract Class", 
						"Create a new class and move the relevant fields and methods from the old class into the new class.");
		addTreatment("Extract Subclass",
						"Create a subclass for that subset of features.");
		addTreatment("Replace Data Value with Object",
						"Turn multiple data item, which belong together, into a (new) object.");
		addTreatment("Replace Conditional Dispatcher with Command",
						"Create a Command for each action. Store the Commands in a collection and replace the conditional logic with code to fetch and execute Commands.");
		addTreatment("Replace State-Altering Conditionals with State",
						"Replace the conditionals with State classes that handle specific states and transitions between them.");
		
		// define data for the defect report according to the exceeded threshold
		// threshold_1 < value <= threshold_2
		if (value <= threshold_2) {
			// create defect
			addThresholds(value, threshold_1);
			addSymptom(this.analysisResult, thresholds);
			
			addQualityAspect("Understandability",
								"Quality Aspect description", 
								Impact.NEGATIVE,
								Severity.MINOR);
			addQualityAspect("Maintainability",
					"Quality Aspect description2", 
					Impact.NEGATIVE,
					Severity.MINOR);
			
			// Called only after all symptoms, treatments and aspects are added; icon, description,
			// priority and severity are set afterwards because they differ per band.
			prepareDefect(value);
			
			// The band number is used for the icon index, priority and severity alike.
			defect.setIconPath(DefectDiagnosisPlugin.getIconPath(0));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " relationships)" + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(0);
			defect.setSeverity(0);
		} 
		// threshold_2 < value <= threshold_3
		else if (value <= threshold_3) {
			addThresholds(value, threshold_2);
			addSymptom(this.analysisResult, thresholds);
			
			addQualityAspect("Understandability",
					"Quality Aspect description", 
					Impact.NEGATIVE,
					Severity.MINOR);
			addQualityAspect("Maintainability",
					"Quality Aspect description2", 
					Impact.NEGATIVE,
					Severity.MINOR);
			
			prepareDefect(value);
			
			defect.setIconPath(DefectDiagnosisPlugin.getIconPath(1));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " relationships)" + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(1);
			defect.setSeverity(1);
		} 
		// threshold_3 < value
		else {
			// The highest band is the only one whose quality aspects are rated MAJOR.
			addThresholds(value, threshold_3);
			addSymptom(this.analysisResult, thresholds);
			
			addQualityAspect("Understandability",
					"Quality Aspect description", 
					Impact.NEGATIVE,
					Severity.MAJOR);
			addQualityAspect("Maintainability",
					"Quality Aspect description2", 
					Impact.NEGATIVE,
					Severity.MAJOR);
			
			prepareDefect(value);
			
			defect.setIconPath(DefectDiagnosisPlugin.getIconPath(2));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " relationships)" + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(2);
			defect.setSeverity(2);
		}
		
		defect.setBlockingContextFactors(CONTEXT_FACTORS);
		// add defect to list
		diagnosisResult.getDefects().add(defect);

		return diagnosisResult;
	}

	/**
	 * Checks if the modelElement is annotated with a blocking Context Factor
	 * Used to suppress the defect Diagnosis.
	 */
	private boolean blockingContextFactorExists() {
		// No meta information or an empty context list means nothing blocks the diagnosis;
		// otherwise a context blocks only when its name exactly equals one of CONTEXT_FACTORS.
		Model model = modelElement.getModel();
		MetaInformationRegistry mir = MetaInformationRegistry.getInstance(model);
		IQualityMetaInformation metaInformation = (IQualityMetaInformation) mir.getMetaInformation(modelElement);
		if (metaInformation==null) {
			return false;
		}
		List<IContext> contexts = metaInformation.getContexts();
		if(contexts.size()==0) {
			return false;
		}
		
		for (IContext contextFactor : contexts) {
			for (String myContextFactor : CONTEXT_FACTORS) {
				if (myContextFactor.equals(contextFactor.getName())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Reads the inherited resultBuffer; true while any buffered result remains, so a caller can
	 * loop until the buffer is drained.
	 */
	@Override
	public boolean existsMatchedResultSet() {
		if (resultBuffer != null && !resultBuffer.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.diagnosis.clingyclass";
	}

	/**
	 * Removes the first result the buffer's iterator yields and returns it alone, so each diagnose
	 * call handles one element; an empty buffer gives an empty set, which diagnose answers with
	 * null.
	 */
	@Override
	public Set<IAnalysisResult> getMatchedAnalysisResultSet() {

		Set<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();

		Iterator<IAnalysisResult> bufIt = resultBuffer.iterator();
		if (bufIt.hasNext()) {
			resultSet.add(bufIt.next());
			bufIt.remove();
		}

		return resultSet;
	}

	/**
	 * Builds one Threshold on modelElement with the bound and the measured value as Integers and
	 * appends it to the thresholds field; each defective diagnosis adds exactly one.
	 */
	private void addThresholds(int value, int threshold) {
		
		Threshold usedThreshold = new Threshold(modelElement, 
				"Minimum Threshold (" + threshold + ")", 
				null, 
				"Integer",
				new Integer(threshold),
				new Integer(value));
		
		thresholds.add(usedThreshold);
	}
	
	/**
	 * The parameters shadow the fields of the same names; diagnose passes those fields. Name and
	 * description come from the analysis result, and the symptom is rated MAJOR in every band.
	 */
	private Symptom addSymptom(IAnalysisResult analysisResult, List<IThreshold> thresholds) {
		Symptom symptom = new Symptom();

		// set element = passed model element (src of symptom)
		symptom.setModelElement(modelElement);
		// set name = analysisResult name, set description = analysisResult desc
		symptom.setName(analysisResult.getName());
		symptom.setDescription(analysisResult.getDescription());
		// Fixed severity, independent of the band chosen in diagnose.
		symptom.setSeverity(Severity.MAJOR);

		symptom.setPluginId(getExtensionId());

		// set thresholds = passed threshold list
		symptom.setThresholds(thresholds);
		symptom.setParentDefect(this.defect);
		
		symptoms.add(symptom);
		return symptom;
	}

	/**
	 * Adds the initially created Quality Aspects to the Defect.
	 */
	private QualityAspect addQualityAspect(
			String name, 
			String description, 
			Impact impact, 
			Severity severity) {
		// The severity argument becomes the aspect's impact level, which is how the bands differ
		// between MINOR and MAJOR.
		QualityAspect qualityAspect = new QualityAspect();
		qualityAspect.setName(name);
		qualityAspect.setDescription(description);
		qualityAspect.setModelElement(modelElement);
		qualityAspect.setImpact(impact);
		qualityAspect.setImpactLevel(severity);
		qualityAspect.setParentDefect(this.defect);
		
		qualityAspects.add(qualityAspect);
		return qualityAspect;
	}
	
	/**
	 * Adds new treatments to the Defects.
	 */
	private Treatment addTreatment(String name, String description) {
		// add treatment to this Defect
		Treatment treatment = new Treatment();
		// Each treatment is linked to the current defect object, so it must be created after init
		// has replaced the defect.
		treatment.setName(name);
		treatment.setDescription(description);
		treatment.setModelElement(modelElement);
		treatment.setPluginId(getExtensionId());
		treatment.setParentDefect(this.defect);
		
		treatments.add(treatment);
		return treatment;
	}
	
	/**
	 * Assigns the available data to the new defect.
	 */
	private void prepareDefect(int value) {
		// Sets only identity and the three lists; the caller must still set icon, description,
		// priority and severity.
		this.defect.setPluginId(this.getExtensionId());
		this.defect.setName(DEFECT_NAME);
		this.defect.setModelElement(modelElement);
		this.defect.setSymptoms(symptoms);
		this.defect.setTreatments(treatments);
		this.defect.setQualityAspects(qualityAspects);
	}
}
