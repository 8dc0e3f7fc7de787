package de.fendedor.iese.modeldefectdetection.diagnosis.indecentexposure;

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

import org.eclipse.uml2.uml.Element;

public class IndecentExposure extends DefectDiagnosisPlugin {
	
	/**
	 * Name of the defect.
	 */
	private static final String DEFECT_NAME = "Indecent Exposure";
	
	/**
	 * Prefix of the default defect description. 
	 */
	private static final String DEFECT_DESCRIPTION_PREFIX = "Too much information is exposed in form of attributes or methods (public) ";
	
	/**
	 * Suffix of the default defect description. 
	 */
	private static final String DEFECT_DESCRIPTION_SUFFIX = ".";
	
	/**
	 * String array which contains all blocking context factors relevant for this diagnosis plugin.
	 */
	public static final String[] CONTEXT_FACTORS = { "Data Class" };
	
	/*
	 * Default thresholds
	 */
	
	/**
	 * The first (lowest) default threshold value for the number of public operations bevor this defect gets reported.
	 */
	private static final int DEFAULT_NOPO_THRESHOLD_1 = 6;
	/**
	 * The second default threshold value for the number of public operations bevor this defect get reported with an increased severity.
	 */
	private static final int DEFAULT_NOPO_THRESHOLD_2 = 9;
	/**
	 * The maximum default threshold value for the number of public operations bevor this defect get reported with an increased severity.
	 */
	private static final int DEFAULT_NOPO_THRESHOLD_3 = 12;
		
	/**
	 * The first (lowest) default threshold value for the number of public attributes bevor this defect gets reported.
	 */
	private static final int DEFAULT_NOPA_THRESHOLD_1 = 3;
	/**
	 * The second default threshold value for the number of public attributes bevor this defect get reported with an increased severity.
	 */
	private static final int DEFAULT_NOPA_THRESHOLD_2 = 6;
	/**
	 * The maximum default threshold value for the number of public attributes bevor this defect get reported with an increased severity.
	 */
	private static final int DEFAULT_NOPA_THRESHOLD_3 = 9;
	
	/*
	 * Thresholds
	 */
	
	/**
	 * The first (lowest) threshold value for the number of public operations bevor this defect gets reported.
	 */
	private int nopo_threshold_1 = DEFAULT_NOPO_THRESHOLD_1;
	/**
	 * The second threshold value for the number of public operations bevor this defect get reported with an increased severity.
	 */
	private int nopo_threshold_2 = DEFAULT_NOPO_THRESHOLD_2;
	/**
	 * The maximum threshold value for the number of public operations bevor this defect get reported with an increased severity.
	 */
	private int nopo_threshold_3 = DEFAULT_NOPO_THRESHOLD_3;
		
	/**
	 * The first (lowest) threshold value for the number of public attributes bevor this defect gets reported.
	 */
	private int nopa_threshold_1 = DEFAULT_NOPA_THRESHOLD_1;
	/**
	 * The second threshold value for the number of public attributes bevor this defect get reported with an increased severity.
	 */
	private int nopa_threshold_2 = DEFAULT_NOPA_THRESHOLD_2;
	/**
	 * The maximum threshold value for the number of public attributes bevor this defect get reported with an increased severity.
	 */
	private int nopa_threshold_3 = DEFAULT_NOPA_THRESHOLD_3;
	
	/*
	 * Plugin ids
	 */
	
	private static final String PLUGIN_ID_NOPO = "de.fendedor.iese.modeldefectdetection.analysis.nopo";
	private static final String PLUGIN_ID_NOPA = "de.fendedor.iese.modeldefectdetection.analysis.nopa";
	private static final String PLUGIN_ID_NOGO = "de.fendedor.iese.modeldefectdetection.analysis.nogo";
	private static final String PLUGIN_ID_NOSO = "de.fendedor.iese.modeldefectdetection.analysis.noso";
	
	/*
	 * Result fields
	 */
	
	private int nopo_value = 0;
	private int nopa_value = 0;
	private int nogo_value = 0;
	private int noso_value = 0;
	
	/*
	 * Flags, to keep track which analysis results for the indecent exposure defect diagnosis has been received.
	 */
	
	/**
	 * Flag which indicates, if the nopo analysis result for an element was received.
	 */
	private boolean nopo_available = false;
	/**
	 * Flag which indicates, if the nopa analysis result for an element was received.
	 */
	private boolean nopa_available = false;
	/**
	 * Flag which indicates, if the nogo analysis result for an element was received.
	 */
	private boolean nogo_available = false;
	/**
	 * Flag which indicates, if the noso analysis result for an element was received.
	 */
	private boolean noso_available = false;	
	
	/*
	 * data objects
	 */
	private IAnalysisResult analysisResult;
	private IAnalysisResult analysisResult_nopa;
	private IAnalysisResult analysisResult_nopo;
	
	private Element modelElement;
	
	private DiagnosisResult diagnosisResult = new DiagnosisResult();
	private Defect defect = new Defect();
	
	private List<ISymptom> symptoms = new ArrayList<ISymptom>();
	private List<IThreshold> thresholds = new ArrayList<IThreshold>();
	private List<ITreatment> treatments = new ArrayList<ITreatment>();
	private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet) {
		// An empty set yields null before any per-call state is reset, so the previous result
		// objects stay in place until the next non-empty call.
		if(!matchedResultSet.iterator().hasNext()) return null;
		initForNewAnalysisResult();
		analysisResult = matchedResultSet.iterator().next();
		
		// in case that the analysisResult is linked to a different model element, reset all analysis parsing variables
		if (modelElement != analysisResult.getElement()) {
			initForNewModelElement();
		}
		
		// Results arrive one per call and may come in any order. Each branch only stores its value
		// and sets its flag; the diagnosis runs only once all four have been received for the same
		// model element.
		if (analysisResult.getAnalysisPluginId().equals(PLUGIN_ID_NOPO)) {
			if (!(analysisResult.getResult() instanceof Integer)) {
				return null;
			}
			nopo_value = (Integer)analysisResult.getResult();
			analysisResult_nopo = analysisResult;
		
			nopo_available = true;
			// Only the first nopo threshold comes from configuration. The second and third keep
			// their defaults, so a configured first threshold above 9 or 12 makes the severity
			// bands inconsistent.
			nopo_threshold_1 = loadThreshold(analysisResult.getAnalysisPluginId());
		} else if (analysisResult.getAnalysisPluginId().equals(PLUGIN_ID_NOGO)) {
			if (!(analysisResult.getResult() instanceof Integer)) {
				return null;
			}
			nogo_value = (Integer)analysisResult.getResult();
			nogo_available = true;
		} else if (analysisResult.getAnalysisPluginId().equals(PLUGIN_ID_NOSO)) {
			if (!(analysisResult.getResult() instanceof Integer)) {
				return null;
			}
			noso_value = (Integer)analysisResult.getResult();
			noso_available = true;
		} else if (analysisResult.getAnalysisPluginId().equals(PLUGIN_ID_NOPA)) {
			if (!(analysisResult.getResult() instanceof Integer)) {
				return null;
			}
			nopa_value = (Integer)analysisResult.getResult();
			analysisResult_nopa = analysisResult;
			
			nopa_available = true;
			nopa_threshold_1 = loadThreshold(analysisResult.getAnalysisPluginId());
		} else {
			// unknown analysisPlugin
			return null;
		}
		
		// check if nopo, nopa, nogo and noso is available, otherwise wait
		if (!(nopa_available && nopo_available && nogo_available && noso_available)) return null;
		
		// replace nopo; the adjusted counts are locals, so the stored results stay as received
		// and a further result for the same element is adjusted from them again
		int nopo_value = this.nopo_value - (nogo_value + noso_value);
		
		// value to increase or  value to decrease value back to threshold
		int nopa_value = this.nopa_value;
		if (nogo_value < noso_value) {
			nopa_value = nopa_value + noso_value;
		} else {
			nopa_value = nopa_value + nogo_value;
		}
		
		// Either adjusted count reaching its first threshold makes the defect.
		if (nopo_value < nopo_threshold_1 && nopa_value < nopa_threshold_1) {
			// no defect has been found
			diagnosisResult.getNonDefectiveElements().add(modelElement);
			return diagnosisResult;
		}
		
		// model element has an indecent exposure defect
		diagnosisResult.getDefectiveElements().add(modelElement);
		diagnosisResult.setPluginId(getExtensionId());

		
		/*
		 * common treatments for all defects of this diagnosis plugin
		 */
		
		addTreatment("Encapsulate Field", "If there are public fields, make them private and provide accessors methods.");
		addTreatment("Move Method", "Look at the clients using the fields or accessor methods. Move these methods to the data class. Either turn the old method into a simple delegation, or remove it altogether.");
		addTreatment("Encapsulate Collection", "Methods that return a collection are encapsulated by returning a read-only view and providing accessors methods.");
		addTreatment("Hide Method", "After awhile start making the accessor methods private.");
		
		/*
		 * specific defects
		 */

		// defect of severity 1		
		if (nopo_value < nopo_threshold_2 && nopa_value < nopa_threshold_2) {
			// symptom 1
			addThresholds(nopo_value, nopo_threshold_1);
			addSymptom(analysisResult_nopo, thresholds);
			
			// Each symptom is given its own threshold list. Clearing the shared list with clear()
			// instead of replacing it would also empty the list already handed to the first
			// symptom.
			thresholds = new ArrayList<IThreshold>(); // reset list of thresholds
			
			// symptom 2
			addThresholds(nopa_value, nopa_threshold_1);
			addSymptom(analysisResult_nopa, thresholds);			

			addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);
			addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);
			
			prepareDefect();
			
			defect.setIconPath(getIconPath(0));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + nopo_value + " public methods and " + nopa_value + " public fields) " + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(0);
			defect.setSeverity(0);
		} else if (nopo_value < nopo_threshold_3 && nopa_value < nopa_threshold_3) {			
			// defect of severity 2
			
			// symptom 1
			addThresholds(nopo_value, nopo_threshold_1);
			addSymptom(analysisResult_nopo, thresholds);
			
			thresholds = new ArrayList<IThreshold>(); // reset list of thresholds
			
			// symptom 2
			addThresholds(nopa_value, nopa_threshold_2);
			addSymptom(analysisResult_nopa, thresholds);
			
			addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);
			addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);
			
			prepareDefect();
			
			defect.setIconPath(getIconPath(1));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + nopo_value + " public methods and " + nopa_value + " public fields) " + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(1);
			defect.setSeverity(1);
		} else {						
			// severity 3 until max. nopo and nopa
			
			// symptom 1
			addThresholds(nopo_value, nopo_threshold_1);
			addSymptom(analysisResult_nopo, thresholds);
			
			thresholds = new ArrayList<IThreshold>(); // reset list of thresholds
			
			// symptom 2
			addThresholds(nopa_value, nopa_threshold_3);
			addSymptom(analysisResult_nopa, thresholds);
			
			addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MAJOR);
			addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MAJOR);
			
			prepareDefect();
			
			defect.setIconPath(getIconPath(2));
			defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + nopo_value + " public methods and " + nopa_value + " public fields) " + DEFECT_DESCRIPTION_SUFFIX);
			defect.setPriority(2);
			defect.setSeverity(2);
		}
		
		// Results marked as "Data Class" can be suppressed through this blocking context factor.
		defect.setBlockingContextFactors(CONTEXT_FACTORS);

		diagnosisResult.getDefects().add(defect);
		
		return diagnosisResult;
	}
	
	/**
	 * Removes all diagnosis results for the current element. Has to be called, before parsing a new element.
	 */
	public void initForNewAnalysisResult() {
		// All output objects are recreated for every result, so a returned DiagnosisResult is
		// never changed by later calls.
		analysisResult = null;
		diagnosisResult = new DiagnosisResult();
		defect = new Defect();
		
		symptoms = new ArrayList<ISymptom>();
		thresholds = new ArrayList<IThreshold>();
		treatments = new ArrayList<ITreatment>();
		qualityAspects = new ArrayList<IQualityAspect>();
	}
	
	/**
	 * Reset analysis plugin flags for diagnosis plugin. To be used when the AnalysisResult is addressed to a new (different) element.
	 */
	private void initForNewModelElement() {
		// The thresholds loaded from configuration are not reset here and carry over to the next
		// element.
		nopo_value = 0;
		nogo_value = 0;
		noso_value = 0;
		nopa_value = 0;
		nopo_available = false;
		nogo_available = false;
		noso_available = false;
		nopa_available = false;
		analysisResult_nopa = null;
		analysisResult_nopo = null;
			
		// This adopts the element of the current analysisResult, so it must run after
		// analysisResult has been assigned.
		modelElement = analysisResult.getElement();
	}
	
	/**
	 * Load threshold from configuration manager.
	 * @param analysisPluginID
	 * 			plugin id of analysis plugin
	 * @return
	 */
	private int loadThreshold(String analysisPluginID) {
		String thresholdStr;
		try {
			// load and parse Threshold
			thresholdStr = getConfigurationManager().getAssociatedAnalysisPluginPropertyValue(getExtensionId(), analysisPluginID, "Threshold");
			// Only NumberFormatException falls back to a default. Integer.parseInt also throws
			// that exception when given null, so a missing property falls back to the default as
			// well.
			return Integer.parseInt(thresholdStr);
		} catch (NumberFormatException e) {
			if (analysisPluginID.equals(PLUGIN_ID_NOPA)) {
				return DEFAULT_NOPA_THRESHOLD_1;
			} else if (analysisPluginID.equals(PLUGIN_ID_NOPO)) {
				return DEFAULT_NOPO_THRESHOLD_1;
			} else {
				// Only the nopa and nopo ids are ever passed here, so a threshold of 0 is never
				// actually used.
				return 0;
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean existsMatchedResultSet() {
		if (resultBuffer == null || resultBuffer.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.diagnosis.indecentexposure";
	}

	@Override
	public Set<IAnalysisResult> getMatchedAnalysisResultSet() {
		Set<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();
		// At most one buffered result is taken and removed per call, because the loop breaks after
		// the first element. This matches diagnose, which reads only a single result from the set.
		for(Iterator<IAnalysisResult> bufIt = resultBuffer.iterator(); bufIt.hasNext();) {
			resultSet.add(bufIt.next());
			bufIt.remove();
			break;			
		}
		return resultSet;
	}
	
	/*
	 * Internal helper methods
	 */
	
	private void addThresholds(int value, int threshold) {
		// The value is recorded next to the threshold it was compared with, and the threshold is
		// also shown in the name, for example "Minimum Threshold (3)".
		IThreshold usedThreshold = new Threshold(modelElement, "Minimum Threshold" + " (" + threshold	+ ")", null, "Integer",
				threshold, value);
		thresholds.add(usedThreshold);
	}
	
	/**
	 * This links the symptom to the current defect and appends it to the symptoms list that
	 * prepareDefect later attaches to that defect.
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
	
	private QualityAspect addQualityAspect(String name, String description, Impact impact, Severity severity) {
		QualityAspect qualityAspect = new QualityAspect();
		qualityAspect.setName(name);
		qualityAspect.setDescription(description);
		qualityAspect.setModelElement(modelElement);
		qualityAspect.setImpact(impact);
		qualityAspect.setImpactLevel(severity);
		qualityAspect.setParentDefect(defect);
		
		qualityAspects.add(qualityAspect);
		
		return qualityAspect;
	}
	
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
	 * Must be called after all symptoms, treatments and quality aspects have been added, because
	 * the defect receives the list objects that are current at this point.
	 */
	private void prepareDefect() {
		defect.setPluginId(getExtensionId());
		defect.setName(DEFECT_NAME);
		defect.setModelElement(modelElement);
		defect.setSymptoms(symptoms);
		defect.setTreatments(treatments);
		defect.setQualityAspects(qualityAspects);
	}
}
