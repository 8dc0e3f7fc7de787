package de.fendedor.iese.modeldefectdetection.diagnosis.lazyclass;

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

/**
 * Diagnosis plugin that flags a UML class as a Lazy Class when its method count, taken from a
 * single Integer analysis result, is at most th1. Defective classes are graded into three levels
 * (0, 1, 2), and each level sets the icon, priority and severity.
 */
public class LazyClass extends DefectDiagnosisPlugin {


	/**
	 * The prefix of the description of a defect. The whole description of a
	 * defect consists of a prefix, an infix and a suffix.
	 */
	private static final String DEFECT_DESCRIPTION_PREFIX = "Class provides not enough functionality to justify its existence.";
	private static final String DEFECT_DESCRIPTION_SUFFIX = "are too few.";

	/**
	 * The name of the type of this defect.
	 */
	private static final String DEFECT_NAME = "Lazy Class";


	/**
	 * Context Factor that prevent this defect.
	 */
	public static final String[] CONTEXT_FACTORS = new String[] { "Data Class" };

	/**
	 * Threshold for the lazy class diagnosis. MINOR DEFECT!
	 * Example: A class has at most 3 methods
	 */
	private static final int DEFAULT_THRESHOLD_1 = 3;
	/**
	 * This is overwritten on every diagnose call, from configuration or from the default, so a
	 * value set beforehand does not survive.
	 */
	private int th1 = DEFAULT_THRESHOLD_1;

	/**
	 * Threshold for the lazy class diagnosis. MAJOR DEFECT!
	 * Example: A class has less than 2 methods
	 */
	private static final int DEFAULT_THRESHOLD_2 = 2;
	/**
	 * This is never read from configuration, so it always keeps its default. With defaults, a
	 * value of 2 or 3 gives level 0.
	 */
	private int th2 = DEFAULT_THRESHOLD_2;

	/**
	 * Threshold for the lazy class diagnosis. CRITICAL DEFECT!
	 * Example: A class has less than 1 method
	 */
	private static final int DEFAULT_THRESHOLD_3 = 1;
	/**
	 * This is never read from configuration, so it always keeps its default. With defaults, a
	 * value of 1 gives level 1, and 0 or less gives level 2.
	 */
	private int th3 = DEFAULT_THRESHOLD_3;

	private IAnalysisResult analysisResult;
	private Element         modelElement;
	private DiagnosisResult diagnosisResult = new DiagnosisResult();

	/**
	 * Defect that has been detected
	 */
	private Defect defect = new Defect();

	/**
	 * List of all symptoms that lead to the defect
	 */
	private List<ISymptom> symptoms = new ArrayList<ISymptom>();

	/**
	 * List of all thresholds that lead to the symptoms
	 */
	private List<IThreshold> thresholds = new ArrayList<IThreshold>();

	/**
	 * List of treatments that may be used to treat the defect 
	 */
	private List<ITreatment> treatments = new ArrayList<ITreatment>();

	/**
	 * List of quality aspects that may be impacted by the defect
	 */
	private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();

	/**
	 * Resets all per-run state so a reused plugin instance starts each diagnosis without the
	 * previous element, defect or lists.
	 */
	@Override
	public void init() {
		this.analysisResult = null;
		this.modelElement = null;
		this.diagnosisResult = new DiagnosisResult();

		// Fresh lists are required because the defect, symptoms and other objects built in a run
		// keep references to these list objects.
		this.defect = new Defect();
		this.symptoms = new ArrayList<ISymptom>();
		this.thresholds = new ArrayList<IThreshold>();
		this.treatments = new ArrayList<ITreatment>();
		this.qualityAspects = new ArrayList<IQualityAspect>();
	}

	/**
	 * Handles only the first result in the set and ignores the rest. Returns null when the set is
	 * empty, the result is not an Integer, the element is not a UML Class, or a blocking context
	 * factor applies.
	 */
	@Override
	public IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet) {

		// Initialization of the variables
		init();

		// Get the analysis results from the matchedResultSet
		Iterator<IAnalysisResult> resIt = matchedResultSet.iterator();

		// Check if the result set is empty
		if (!resIt.hasNext()) {
			return null;
		}

		// Get the first element of the result list
		this.analysisResult = resIt.next();

		// Check if the plugin has received a valid result object
		// -> Expected Integer
		if (!(this.analysisResult.getResult() instanceof Integer)) {
			ModelDefectDetection
					.getDefault()
					.log("Diagnosis plugin " + getExtensionId()
							+ ": Receieved invalid analyis result [Expected type: Integer]",
							IStatus.ERROR);

			return null;
		}

		// Must be set before blockingContextFactorExists() and the add* helpers run, since they
		// all read modelElement.
		this.modelElement = this.analysisResult.getElement();

		// Only Class-Model Elements are interesting
		if (!(this.modelElement instanceof org.eclipse.uml2.uml.Class)){
			return null;
		}

		// check if a "blocked by" factor prevents the defect
		if (this.blockingContextFactorExists()) {
			return null;
		}

		// Try to read the threshold value from the configuration manager
		try {
			// A missing property also lands in the catch block, because Integer.parseInt(null)
			// throws NumberFormatException.
			String thresholdStr = getConfigurationManager()
					.getAssociatedAnalysisPluginPropertyValue(getExtensionId(),
							this.analysisResult.getAnalysisPluginId(),
							"Threshold");
			this.th1 = Integer.parseInt(thresholdStr);
		} catch (NumberFormatException e) {
			// If reading from config manager fails, use default value instead.
			this.th1 = DEFAULT_THRESHOLD_1;
		} 

		// get the result class (number of methods)
		int value = ((Integer) this.analysisResult.getResult()).intValue();

		// check if no defect detected and add the Element as a non defect element
		if (value > this.th1) {
			// The non-defective path returns before setPluginId, so the result carries no plugin
			// id.
			diagnosisResult.getNonDefectiveElements().add(this.analysisResult.getElement());
			return diagnosisResult;
		}

		// Add defective element
		diagnosisResult.getDefectiveElements().add(this.modelElement);

		// Set plugin id for diagnosis result
		diagnosisResult.setPluginId(getExtensionId());

		// Create the possible treatments  
		this.addTreatment("Collapse Hierarchy",
				"Merge superclass and subclass together in one class.");
		// Treatments are added before any branch runs, so every severity level carries both of
		// them.
		this.addTreatment("Inline Class",
				"Move all features of this class into another class (e.g., its caller) and delete it.");

		// If the (int) result class is in between the th2 and th1 -> MINOR DEFECT
		if (value >= th2) {
			// Create a threshold object
			this.addThresholds(value, this.th1);

			// Symptom
			this.addSymptom(this.analysisResult, this.thresholds);

			// Quality aspect
			this.addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);
			this.addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);

			// Must run after the symptom and quality aspects are added, because it attaches these
			// lists to the defect.
			this.prepareDefect(value);

			// Set the icon path
			this.defect.setIconPath(DefectDiagnosisPlugin.getIconPath(0));
			// Set the description
			this.defect.setDescription(LazyClass.DEFECT_DESCRIPTION_PREFIX
					+ " (" + value + " methods" + ") "
					+ LazyClass.DEFECT_DESCRIPTION_SUFFIX);
			// Set the priority and severity
			this.defect.setPriority(0); // 0 = low priority
			this.defect.setSeverity(0); // 0 = minor defect

		} 
		// If the (int) result class is in between the th3 and th2 -> MAJOR DEFECT
		else if (value >= th3) {
			// Records th2 rather than th1 as the bound, so the threshold shown matches the level
			// reached.
			this.addThresholds(value, this.th2);

			this.addSymptom(this.analysisResult, this.thresholds);

			this.addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);
			this.addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);

			this.prepareDefect(value);

			this.defect.setIconPath(DefectDiagnosisPlugin.getIconPath(1));
			this.defect.setDescription(LazyClass.DEFECT_DESCRIPTION_PREFIX
					+ " (" + value + " methods" + ") "
					+ LazyClass.DEFECT_DESCRIPTION_SUFFIX);
			this.defect.setPriority(1); // 1 = medium priority
			this.defect.setSeverity(1); // 1 = major defect

		} 
		// If the (int) result class is below th3 -> CRITICAL DEFECT
		else {
			// Also covers zero and negative counts.
			this.addThresholds(value, this.th3);

			this.addSymptom(this.analysisResult, this.thresholds);

			this.addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MAJOR);
			this.addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MAJOR);

			this.prepareDefect(value);

			this.defect.setIconPath(DefectDiagnosisPlugin.getIconPath(2));
			this.defect.setDescription(LazyClass.DEFECT_DESCRIPTION_PREFIX
					+ " (" + value + " methods" + ") "
					+ LazyClass.DEFECT_DESCRIPTION_SUFFIX);
			this.defect.setPriority(2); // 2 = high priority
			this.defect.setSeverity(2); // 2 = critical defect
		}

		// Add the context factor that blocks this defect
		this.defect.setBlockingContextFactors(CONTEXT_FACTORS);

		// Add defect to the unit - defect tuple
		diagnosisResult.getDefects().add(this.defect);

		return diagnosisResult;
	}


	/**
	 * Returns true when the element's meta-information has a context whose name exactly matches an
	 * entry in CONTEXT_FACTORS. The comparison is case-sensitive. Returns false when no
	 * meta-information or no context exists.
	 */
	private boolean blockingContextFactorExists() {
		// check if the ModelElement contains a defect context factor 
		Model model = this.modelElement.getModel();

		MetaInformationRegistry mir = MetaInformationRegistry
				.getInstance(model);

		IQualityMetaInformation metaInformation = (IQualityMetaInformation) mir
				.getMetaInformation(this.modelElement);

		if (metaInformation == null) {
			return false;
		}

		List<IContext> contexts = metaInformation.getContexts();

		if (contexts.size() == 0) {
			return false;
		}

		for (IContext contextFactor : contexts) {
			for (String myContextFactor : CONTEXT_FACTORS) {
				// A context factor exists!
				if (myContextFactor.equals(contextFactor.getName())) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean existsMatchedResultSet() {
		// The buffer is filled by the base class. An absent buffer counts the same as an empty
		// one.
		if (this.resultBuffer == null || this.resultBuffer.isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.diagnosis.lazyclass";
	}

	@Override
	public Set<IAnalysisResult> getMatchedAnalysisResultSet() {
		Set<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();

		// Hands out at most one result per call and removes it from the buffer, so repeated calls
		// drain the buffer one entry at a time.
		Iterator<IAnalysisResult> bufIt = this.resultBuffer.iterator();

		if (bufIt.hasNext()) {
			resultSet.add(bufIt.next());
			bufIt.remove();
		}

		return resultSet;
	}

	/**
	 * Records the bound that was applied next to the measured count. For example, value 2 with
	 * bound 3 becomes "Minimum Threshold (3)".
	 */
	private void addThresholds(int value, int threshold) {
		Threshold usedThreshold = new Threshold(this.modelElement,
				"Minimum Threshold (" + threshold + ")", null,
				Integer.class.getSimpleName(), new Integer(threshold),
				new Integer(value));

		this.thresholds.add(usedThreshold);
	}

	private Symptom addSymptom(IAnalysisResult analysisResult,
			List<IThreshold> thresholds) {
		Symptom symptom = new Symptom();

		symptom.setModelElement(this.modelElement);
		symptom.setName(analysisResult.getName());
		symptom.setDescription(analysisResult.getDescription());
		symptom.setSeverity(Severity.MAJOR);
		symptom.setPluginId(getExtensionId());
		symptom.setThresholds(thresholds);
		symptom.setParentDefect(this.defect);

		this.symptoms.add(symptom);

		return symptom;
	}

	private QualityAspect addQualityAspect(String name, String description,
			Impact impact, Severity severity) {
		QualityAspect qualityAspect = new QualityAspect();

		qualityAspect.setName(name);
		qualityAspect.setDescription(description);
		qualityAspect.setModelElement(this.modelElement);
		qualityAspect.setImpact(impact);
		qualityAspect.setImpactLevel(severity);
		qualityAspect.setParentDefect(this.defect);

		this.qualityAspects.add(qualityAspect);

		return qualityAspect;
	}

	private Treatment addTreatment(String name, String description) {
		Treatment treatment = new Treatment();

		treatment.setName(name);
		treatment.setDescription(description);
		treatment.setModelElement(this.modelElement);
		treatment.setPluginId(getExtensionId());
		treatment.setParentDefect(this.defect);

		this.treatments.add(treatment);

		return treatment;
	}

	// Finalize defect
	private void prepareDefect(int value) {
		// Set the plugin Id
		this.defect.setPluginId(getExtensionId());

		// Set the type (name) of this defect
		this.defect.setName(LazyClass.DEFECT_NAME);

		// Add the modelElement
		this.defect.setModelElement(this.modelElement);

		// Add the symptoms
		this.defect.setSymptoms(this.symptoms);

		// Add the treatments to the defect
		this.defect.setTreatments(this.treatments);

		// Add the quality aspects
		this.defect.setQualityAspects(this.qualityAspects);
	}
}
