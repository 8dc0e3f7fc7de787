package de.fendedor.iese.modeldefectdetection.diagnosis.longparameterlist;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityAspect;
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

public class LongParameterList extends DefectDiagnosisPlugin {

	/*
	 * Basic constant attributes section
	 */
	// basic defect properties
	private static final String DEFECT_DESCRIPTION_PREFIX = "Method has too many parameters";
	private static final String DEFECT_DESCRIPTION_SUFFIX = "Long lists of parameters in a method are difficult to understand and likely to be volatile.";
	private static final String DEFECT_NAME = "Long Parameter List";
	public static final String[] CONTEXT_FACTORS = null;
	private static final int DEFAULT_THRESHOLD_1 = 3;
	private static final int DEFAULT_THRESHOLD_2 = 6;
	private static final int DEFAULT_THRESHOLD_3 = 9;

	// end of basic constant attributes section

	// Thresholds
	private int threshold_1 = DEFAULT_THRESHOLD_1;
	private int threshold_2 = DEFAULT_THRESHOLD_2;
	private int threshold_3 = DEFAULT_THRESHOLD_3;

	// Variable Attributes
	private IAnalysisResult analysisResult;
	// The element that is defective
	private Element modelElement;
	private DiagnosisResult diagnosisResult = new DiagnosisResult();
	// Defect that will be reported
	private Defect defect = new Defect();
	// List of symptoms of the current defect that will be reported
	private List<ISymptom> symptoms = new ArrayList<ISymptom>();
	// List of thresholds of the current defect that will be reported
	private List<IThreshold> thresholds = new ArrayList<IThreshold>();
	// List of treatments of the current defect that will be reported
	private List<ITreatment> treatments = new ArrayList<ITreatment>();
	// List of afected quality Aspects of the current defect that will be reported
	private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();

	// default constructor calls the superclass default constructor
	public LongParameterList() {

	}

	@Override
	public void init() {
		// reset all variable attributes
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
	public IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet) {

		// initially resets all the attributes
		init();

		// get the current element to be analyzed
		Iterator<IAnalysisResult> resIt = matchedResultSet.iterator();
		// abort if the set is empty
		if (!resIt.hasNext()) {
			return null;
		}

		// Only the first result is diagnosed. getMatchedAnalysisResultSet hands over one result
		// per call, so any further entries in the set are ignored.
		analysisResult = resIt.next();

		// stop if the analysis result is of the wrong result type
		if (!(analysisResult.getResult() instanceof Integer)) {
			ModelDefectDetection.getDefault().log(
					"Diagnosis plugin " + this.getExtensionId()
							+ ": Receieved invalid analyis result [Expected type: Integer]", IStatus.ERROR);
			return null;
		}

		// get the element in the analysis result
		modelElement = analysisResult.getElement();

		// Only threshold_1 is configurable. threshold_2 and threshold_3 keep their defaults, so a
		// configured value of 7 makes every defect at least medium (for example, 8 parameters is
		// above 7 but not above 9).
		try {

			// A missing property gives Integer.parseInt a null, which also throws
			// NumberFormatException and so falls back to the default.
			String thresholdStr = getConfigurationManager().getAssociatedAnalysisPluginPropertyValue(
					this.getExtensionId(), analysisResult.getAnalysisPluginId(), "Threshold");
			// transform the string into an integer
			threshold_1 = Integer.parseInt(thresholdStr);
		} catch (NumberFormatException nfe) {
			// transformation failed, fall back to the default threshold
			threshold_1 = DEFAULT_THRESHOLD_1;
		}

		// get the value for the current analysis result
		int value = (Integer) analysisResult.getResult();

		// If the threshold is not exceeded, return no defect
		if (value <= threshold_1) {
			// diagnose the element as "not defective"
			diagnosisResult.getNonDefectiveElements().add(analysisResult.getElement());
			// A non-defective result carries no plugin id and no defect. The id is only set on the
			// defective path.
			return diagnosisResult;
		} else {
			// in all cases the element is considered defective
			diagnosisResult.getDefectiveElements().add(modelElement);
			diagnosisResult.setPluginId(getExtensionId());
		}

		// possible treatments remain the same for all three severities
		// Possible treatments
		// Treatment 1
		addTreatment("Replace Parameter with Method", "Remove the parameter and let the receiver invoke the method.");

		// Treatment 2
		addTreatment("Introduce Parameter Object", "Replace parameters that naturally go together with an object.");

		// Treatment 3
		addTreatment("Preserve Whole Object",
				"Send the whole object instead several values from an object as parameters.");

		// Determine the severity
		if (value <= threshold_2) {
			// minor defect

			addThresholds(value, threshold_1);
			// The symptom keeps a reference to the shared thresholds list, so addThresholds must
			// run first.
			addSymptom(analysisResult, thresholds);

			// Quality Aspects
			// Quality Aspect 1
			addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);

			// Quality Aspect 2
			addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);

			// now store the values in the defect object
			prepareDefect(value);

			// The index 0, 1 or 2 is used the same way for the icon, the priority and the severity
			// of one band.
			defect.setIconPath(DefectDiagnosisPlugin.getIconPath(0));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " parameter(s)) " + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(0);
			defect.setSeverity(0);

		} else if (value <= threshold_3) {
			// medium defect
			addThresholds(value, threshold_2);
			addSymptom(analysisResult, thresholds);

			// Quality Aspects
			// Quality Aspect 1
			addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);

			// Quality Aspect 2
			addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);

			// now store the values in the defect object
			prepareDefect(value);

			defect.setIconPath(DefectDiagnosisPlugin.getIconPath(1));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " parameter(s)) " + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(1);
			defect.setSeverity(1);
		} else {
			// major defect
			addThresholds(value, threshold_3);
			addSymptom(analysisResult, thresholds);

			// Quality Aspects
			// Quality Aspect 1
			addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MAJOR);

			// Quality Aspect 2
			addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MAJOR);

			// now store the values in the defect object
			prepareDefect(value);

			defect.setIconPath(DefectDiagnosisPlugin.getIconPath(2));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " parameter(s)) " + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(2);
			defect.setSeverity(2);
		}

		// blocking context factors are always the same
		defect.setBlockingContextFactors(CONTEXT_FACTORS);

		// add the created defect to the diagnosis result
		diagnosisResult.getDefects().add(defect);

		// return diagnosis result to DDD manager
		return diagnosisResult;
	}

	@Override
	public boolean existsMatchedResultSet() {
		// Checks for null as well as empty, so it is safe to call before the buffer has been
		// filled.
		if (resultBuffer != null && !resultBuffer.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.diagnosis.longparameterlist";
	}

	@Override
	public Set<IAnalysisResult> getMatchedAnalysisResultSet() {

		Set<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();

		// Removing through the iterator takes the handed-out result out of the buffer, so repeated
		// calls drain the buffer one result at a time.
		Iterator<IAnalysisResult> bufIt = resultBuffer.iterator();
		if (bufIt.hasNext()) {
			resultSet.add(bufIt.next());
			// only the first element is added to the edited set, all others are
			// left in the buffer for a combination with other elements
			bufIt.remove();
		}

		// Returns an empty set when the buffer is empty, and diagnose then returns null.
		return resultSet;
	}

	/**
	 * method that instantiates thresholds that triggered the current defect and
	 * adds them to the thresholds list object to be reported accordingly
	 * 
	 * @param value
	 *            Value of the element that triggered this defect
	 * @param threshold
	 *            used threshold to determine the trigger
	 */
	private void addThresholds(int value, int threshold) {

		IThreshold usedThreshold = new Threshold(modelElement, "Minimum Threshold (" + threshold + ")", null, "Integer",
				new Integer(threshold), new Integer(value));
		thresholds.add(usedThreshold);
	}

	/**
	 * method that instantiates symptoms that can be used to warn a person about
	 * the current defect
	 * 
	 * @param analysisResult
	 *            Analysis result that triggered the defect
	 * @param thresholds
	 *            List of thresholds that trigger the current defect
	 * 
	 */
	private Symptom addSymptom(IAnalysisResult analysisResult, List<IThreshold> thresholds) {
		Symptom symptom = new Symptom();
		symptom.setModelElement(modelElement);
		symptom.setName(analysisResult.getName());
		symptom.setDescription(analysisResult.getDescription());
		symptom.setSeverity(Severity.MAJOR);
		symptom.setPluginId(getExtensionId());
		symptom.setThresholds(thresholds);
		symptom.setParentDefect(defect);
		symptoms.add(symptom);

		return symptom;
	}

	/**
	 * method that instantiates an affected quality Aspect by this defect
	 * 
	 * @param name
	 *            Name of the quality aspect
	 * @param description
	 *            Description of the quality aspect
	 * @param impact
	 *            Impact of the defect on the quality aspect
	 * @param impactLevel
	 *            Severity of the impact of the defect on the quality aspect
	 */
	private QualityAspect addQualityAspect(String name, String description, Impact impact, Severity impactLevel) {

		QualityAspect qualityAspect = new QualityAspect();
		qualityAspect.setName(name);
		qualityAspect.setDescription(description);
		qualityAspect.setModelElement(modelElement);
		qualityAspect.setImpact(impact);
		qualityAspect.setImpactLevel(impactLevel);
		qualityAspect.setParentDefect(defect);
		qualityAspects.add(qualityAspect);

		return qualityAspect;
	}

	/**
	 * method that instantiates a treatment that can be applied to reduce the
	 * effects of the quality defect
	 * 
	 * @param name
	 *            Name of the treatment
	 * @param description
	 *            Description of the treatment
	 */
	private Treatment addTreatment(String name, String description) {
		Treatment treatment = new Treatment();
		treatment.setName(name);
		treatment.setDescription(description);
		treatment.setModelElement(modelElement);
		treatment.setPluginId(getExtensionId());
		treatment.setParentDefect(defect);
		treatments.add(treatment);

		return treatment;
	}

	/**
	 * method that prepares the object shipped to the defect reporter
	 */
	private void prepareDefect(int value) {

		// Defect
		defect.setPluginId(this.getExtensionId());
		defect.setName(DEFECT_NAME);
		defect.setModelElement(modelElement);
		defect.setSymptoms(symptoms);
		defect.setTreatments(treatments);
		defect.setQualityAspects(qualityAspects);
	}

}
