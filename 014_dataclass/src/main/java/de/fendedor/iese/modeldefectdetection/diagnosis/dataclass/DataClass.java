package de.fendedor.iese.modeldefectdetection.diagnosis.dataclass;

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

import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;

public class DataClass extends DefectDiagnosisPlugin{
	private static final String DEFECT_NAME = "Data Class";
	private static final String DEFECT_DESCRIPTION_PREFIX= "Class is a dumb data holder ";
	private static final String DEFECT_DESCRIPTION_SUFFIX = "and almost certainly being manipulated in far too " +
			"much detail by other classes.";
	//-----------------------------------------------
	public static final String[] CONTEXT_FACTORS = {"Data Class"};
	//-----------------------------------------------
	private static final int DEFAULT_NOO_THRESHOLD_1 = 0; //only include classes without methods
	private static final int DEFAULT_NOA_THRESHOLD_1 = 1; //classes must have at least one field
	private static final int DEFAULT_NOA_THRESHOLD_2 = 4;
	private static final int DEFAULT_NOA_THRESHOLD_3 = 7;

	private int noo_threshold_1 = DEFAULT_NOO_THRESHOLD_1;
	private int noa_threshold_1 = DEFAULT_NOA_THRESHOLD_1;
	private int noa_threshold_2 = DEFAULT_NOA_THRESHOLD_2;
	private int noa_threshold_3 = DEFAULT_NOA_THRESHOLD_3;
	
	//-----------------------------------------------
	private static final String PLUGIN_ID_NOO = "de.fendedor.iese.modeldefectdetection.analysis.noo";
	private static final String PLUGIN_ID_NOGO = "de.fendedor.iese.modeldefectdetection.analysis.nogo";
	private static final String PLUGIN_ID_NOSO = "de.fendedor.iese.modeldefectdetection.analysis.noso";
	private static final String PLUGIN_ID_NOA = "de.fendedor.iese.modeldefectdetection.analysis.noa";
	private int noo_value = 0;
	private int nogo_value = 0;
	private int noso_value = 0;
	private int noa_value = 0;
	
	private boolean noo_available = false;
	private boolean nogo_available = false;
	private boolean noso_available = false;
	private boolean noa_available = false;
	
	//-----------------------------------------------
	private IAnalysisResult analysisResult;
	private IAnalysisResult analysisResult_noa;
	private IAnalysisResult analysisResult_noo;
	private Element modelElement;
	
	private DiagnosisResult diagnosisResult = new DiagnosisResult();
	private Defect defect = new Defect();
	private List<ISymptom> symptoms = new ArrayList<ISymptom>();
	private List<IThreshold> thresholds = new ArrayList<IThreshold>();
	private List<ITreatment> treatments = new ArrayList<ITreatment>();
	private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();

	public IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet) {
		IAnalysisResult actualAnalysisResult;
		
		//empty result set --> no decision
		if (!matchedResultSet.iterator().hasNext()) return null;
		
		// Resets only the per-result output objects; the collected metric values survive so
		// several calls can complete one element.
		initForNewAnalysisResult();
		actualAnalysisResult = matchedResultSet.iterator().next();
		analysisResult = actualAnalysisResult;
		
		//reset the collected metrics when results of another model element arrive
		if (modelElement != actualAnalysisResult.getElement()) {
			initForNewModelElement();
		}
			
		//check context factor
		if (blockingContextFactorExists()) return null;
		
		//process new NOO analysis result
		if (actualAnalysisResult.getAnalysisPluginId().equals(PLUGIN_ID_NOO)) {
			//if the result parameter is not an Integer, than cancel further processing
			if (!(actualAnalysisResult.getResult() instanceof Integer)) return null;
			
			noo_value = ((Integer)actualAnalysisResult.getResult()).intValue();
			this.analysisResult_noo = actualAnalysisResult;
			noo_available = true;
			// The configured threshold is reloaded with every NOO result, replacing the default on
			// each call.
			noo_threshold_1 = loadThreshold(actualAnalysisResult.getAnalysisPluginId());
			
		} //process new NOGO analysis result
		else if (actualAnalysisResult.getAnalysisPluginId().equals(PLUGIN_ID_NOGO)) {
			//if the result parameter is not an Integer, than cancel further processing
			if (!(actualAnalysisResult.getResult() instanceof Integer)) return null;
			
			nogo_value = ((Integer)actualAnalysisResult.getResult()).intValue();
			nogo_available = true;

		} //process new NOSO analysis result
		else if (actualAnalysisResult.getAnalysisPluginId().equals(PLUGIN_ID_NOSO)) {
			//if the result parameter is not an Integer, than cancel further processing
			if (!(actualAnalysisResult.getResult() instanceof Integer)) return null;
			
			noso_value = ((Integer)actualAnalysisResult.getResult()).intValue();
			noso_available = true;

		} //process new NOA analysis result
		else if (actualAnalysisResult.getAnalysisPluginId().equals(PLUGIN_ID_NOA)) {
			//if the result parameter is not an Integer, than cancel further processing
			if (!(actualAnalysisResult.getResult() instanceof Integer)) return null;
			
			noa_value = ((Integer)actualAnalysisResult.getResult()).intValue();
			this.analysisResult_noa = actualAnalysisResult;
			noa_available = true;
			// Only the first NOA threshold is configurable; noa_threshold_2 and noa_threshold_3
			// keep their defaults.
			noa_threshold_1 = loadThreshold(actualAnalysisResult.getAnalysisPluginId());
		} //result from another analysis module
		else {
			return null;
		}
			
		// A diagnosis is only made once all four metrics for the current element have been seen;
		// until then each call returns null while the values and flags accumulate across calls.
		if (noa_available && noo_available && nogo_available && noso_available) {
			//correct NOO value by taking into account the NOGO and NOSO counts
			noo_value -= nogo_value;
			noo_value -= noso_value;
			
			//check metrics and thresholds to find a defect
			//build according diagnosisResult and defectiveElements
			//check for defects and build defect object
			if (noo_value > noo_threshold_1 || noa_value < noa_threshold_1) {
				// The element is reported as non-defective in a result that carries no plugin id
				// or defects.
				diagnosisResult.getNonDefectiveElements().add(modelElement);
				return diagnosisResult;
			}
			
			diagnosisResult.getDefectiveElements().add(modelElement);
			diagnosisResult.setPluginId(getExtensionId());
			
			addTreatment("Encapsulate Field", "If there are public fields, make them private and provide accessors methods.");
			addTreatment("Move Method", "Look at the clients using the fields or accessor methods. Move these methods to the " +
					"data class. Either turn the old method into a simple delegation, or remove it altogether.");
			addTreatment("Encapsulate Collection", "Methods that return a collection are encapsulated by " +
					"returning a read-only view and providing accessors methods.");
			addTreatment("Hide Method", "After awhile start making the accessor methods private.");
			
			// Field count picks the level: with defaults, 1 to 3 fields is level 0, 4 to 6 is
			// level 1, and 7 or more is level 2, which sets icon, priority and severity alike.
			if (noa_value < noa_threshold_2) {
				//note: LOW threshold has the fewest fields
				addThresholds(noo_value, this.noo_threshold_1);
				// The symptom keeps a reference to this list, so a fresh list must be assigned
				// before the NOA threshold is added or both symptoms would share it.
				addSymptom(this.analysisResult_noo, thresholds);
				this.thresholds = new ArrayList<IThreshold>();
				
				addThresholds(noa_value, this.noa_threshold_1);
				addSymptom(this.analysisResult_noa, thresholds);
				
				//create defect
				addQualityAspect("Understandability" , "Quality Aspect description" , Impact.NEGATIVE , Severity.MINOR);
				addQualityAspect("Maintainability" , "Quality Aspect description2" , Impact.NEGATIVE , Severity.MINOR);
				prepareDefect();
				defect.setIconPath(getIconPath(0));
				defect.setDescription( DEFECT_DESCRIPTION_PREFIX + " (" + noo_value + " methods and " + noa_value + " fields) " + 
						DEFECT_DESCRIPTION_SUFFIX);
				defect.setPriority(0);
				defect.setSeverity(0);
				
			} else if (noa_value < noa_threshold_3) {
				//note: NORMAL threshold lies between the LOW and HIGH field counts
				addThresholds(noo_value, this.noo_threshold_1);
				addSymptom(this.analysisResult_noo, thresholds);
				this.thresholds = new ArrayList<IThreshold>();
				
				addThresholds(noa_value, this.noa_threshold_2);
				addSymptom(this.analysisResult_noa, thresholds);
				
				
				//create defect
				addQualityAspect("Understandability" , "Quality Aspect description" , Impact.NEGATIVE , Severity.MINOR);
				addQualityAspect("Maintainability" , "Quality Aspect description2" , Impact.NEGATIVE , Severity.MINOR);
				prepareDefect();
				defect.setIconPath(getIconPath(1));
				defect.setDescription( DEFECT_DESCRIPTION_PREFIX + " (" + noo_value + " methods and " + noa_value + " fields) " + 
						DEFECT_DESCRIPTION_SUFFIX);
				defect.setPriority(1);
				defect.setSeverity(1);
				
			} else {
				//note: HIGH threshold has the most fields
				addThresholds(noo_value, this.noo_threshold_1);
				addSymptom(this.analysisResult_noo, thresholds);
				this.thresholds = new ArrayList<IThreshold>();
				
				addThresholds(noa_value, this.noa_threshold_3);
				addSymptom(this.analysisResult_noa, thresholds);
				
				//create defect
				addQualityAspect("Understandability" , "Quality Aspect description" , Impact.NEGATIVE , Severity.MAJOR);
				addQualityAspect("Maintainability" , "Quality Aspect description2" , Impact.NEGATIVE , Severity.MAJOR);
				prepareDefect();
				defect.setIconPath(getIconPath(2));
				defect.setDescription( DEFECT_DESCRIPTION_PREFIX + " (" + noo_value + " methods and " + noa_value + " fields) " + 
						DEFECT_DESCRIPTION_SUFFIX);
				defect.setPriority(2);
				defect.setSeverity(2);
			}
			
			//append current defect to the diagnosis result
			defect.setBlockingContextFactors(CONTEXT_FACTORS);
			diagnosisResult.getDefects().add(defect);
			
			//return diagnosis result
			return diagnosisResult;
			
		} else {
			// Returned while metrics for the current element are still incomplete.
			return null;
		}
	}
	
	/**
	 * Checks, if one of the context factors, this plugin is able to detect defects in,
	 * is assigned to the model element, that is associated with the current reviewed analysis result.
	 */
	private boolean blockingContextFactorExists() {
		// Uses the element of the previous call when it was not reset above; on the very first
		// call this relies on initForNewModelElement having set it, which it does because the null
		// element differs from any result's element.
		Model model = modelElement.getModel();
		MetaInformationRegistry registry = MetaInformationRegistry.getInstance(model);
		IQualityMetaInformation metaInformation = (IQualityMetaInformation)registry.getMetaInformation(modelElement);
		
		//if no meta-information available, return false (allow diagnosis)
		if ( metaInformation == null) return false;
		
		//extract contexts from meta-information and return false if no one
		List<IContext> contexts = metaInformation.getContexts();
		// An element with meta-information but no contexts is diagnosed normally.
		if ( contexts.size() == 0) return false;
		
		/* now check, if one of the contexts equals, one of the context factors
		 * on that this plugin is able to detect defects in
		 */
		for (IContext contextFactor: contexts) {
			for (String myContextFactor: CONTEXT_FACTORS) {
				// A match on any context name in CONTEXT_FACTORS suppresses the diagnosis and
				// makes diagnose return null before the current metric is stored.
				if (myContextFactor.equals(contextFactor.getName())) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Initialize (reset) the state of this class.
	 * Is called, if the diagnose-method recognizes, that this class is going to receive
	 * an new analysis result.
	 */
	public void initForNewAnalysisResult() {
		this.analysisResult = null;
		this.diagnosisResult = new DiagnosisResult();
		this.defect = new Defect();
		
		this.symptoms = new ArrayList<ISymptom>();
		this.thresholds = new ArrayList<IThreshold>();
		this.treatments = new ArrayList<ITreatment>();
		this.qualityAspects = new ArrayList<IQualityAspect>();
	}
	
	/**
	 * Initialize (reset) the state of this class.
	 * It is called, if the diagnose-method recognizes, that this class is going to receive
	 * analysis results of a new model element.
	 */
	private void initForNewModelElement() {
		noo_value = 0;
		nogo_value = 0;
		noso_value = 0;
		noa_value = 0;
		
		noo_available = false;
		nogo_available = false;
		noso_available = false;
		noa_available = false;
		
		analysisResult_noa = null;
		analysisResult_noo = null;
		
		// Must run after analysisResult has been set by diagnose, since the new element is taken
		// from it.
		modelElement = analysisResult.getElement();

	}
	
	/**
	 * Loads (reads from the stored configurations) the threshold
	 * associated with the given analysisPluginId.
	 * Falls back to the default threshold if the stored value is not a number.
	 */
	private int loadThreshold(String analysisPluginID) {
		try {
			String thresholdStr = getConfigurationManager().getAssociatedAnalysisPluginPropertyValue(
					getExtensionId(), analysisPluginID, "Threshold");
			// Integer.parseInt throws NumberFormatException also for a null string, so a missing
			// property falls back to the defaults as well.
			return Integer.parseInt(thresholdStr);
		} catch (NumberFormatException e) {
			//fall back to the default thresholds
			if (analysisPluginID.equals(PLUGIN_ID_NOA)) {
				return DEFAULT_NOA_THRESHOLD_1;
			} else if (analysisPluginID.equals(PLUGIN_ID_NOO)) {
				return DEFAULT_NOO_THRESHOLD_1;
			}
			// Plugins other than NOA and NOO fall back to 0.
			return 0;
		}
	}
	
	/**
	 * Returns true, if the plugin received an analysis result and initialized an internal queue.
	 * Returns false, if there are no analysis results for analysing available.
	 */
	public boolean existsMatchedResultSet() {
		if (resultBuffer == null || resultBuffer.isEmpty()) return false;
		return true;
	}
	
	/**
	 * Returns the id of this eclipse extension.
	 */
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.diagnosis.dataclass";
	}
	
	/**
	 * Removes the first buffered analysis result and returns it in a set
	 */
	public Set<IAnalysisResult> getMatchedAnalysisResultSet() {
		// At most one result is returned per call, so diagnose processes the buffer one result at
		// a time in buffer order; an empty buffer yields an empty set.
		Set<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();
		Iterator<IAnalysisResult> bufIt =  resultBuffer.iterator();
		if (bufIt.hasNext()) {
			resultSet.add(bufIt.next());
			bufIt.remove();
		}
		return resultSet;
	}
	
	private void addThresholds(int value, int threshold) {
		// The first value is the threshold and the second the measured value; both are boxed to
		// match the "Integer" type name.
		Threshold usedThreshold = new Threshold(this.modelElement, "Minimum Threshold ("+threshold+")", 
				null , "Integer" , new Integer(threshold) , new Integer(value));
		this.thresholds.add(usedThreshold);	
	}

	private Symptom addSymptom(IAnalysisResult analysisResult , List<IThreshold> thresholds) {
		Symptom symptom = new Symptom();
		symptom.setModelElement(this.modelElement);
		symptom.setName(analysisResult.getName());
		symptom.setDescription(analysisResult.getDescription());
		symptom.setSeverity(Severity.MAJOR);
		symptom.setPluginId(getExtensionId());
		// The list is stored by reference, so callers replace this.thresholds afterwards rather
		// than clearing it.
		symptom.setThresholds(thresholds);
		symptom.setParentDefect(this.defect);
		
		this.symptoms.add(symptom);
		return symptom;
	}
	
	private QualityAspect addQualityAspect(String name , String description , Impact impact , Severity severity) {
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
	
	private Treatment addTreatment(String name , String description) {
		Treatment treatment = new Treatment();
		treatment.setName(name);
		treatment.setDescription(description);
		treatment.setModelElement(modelElement);
		treatment.setPluginId(getExtensionId());
		treatment.setParentDefect(this.defect);
		
		this.treatments.add(treatment);
		return treatment;
	}
	
	/**
	 * Prepares the defect object with the minimal necessary informations
	 */
	private void prepareDefect() {
		defect.setPluginId(this.getExtensionId());
		defect.setName(DataClass.DEFECT_NAME);
		defect.setModelElement(modelElement);
		
		// Lists are handed over by reference; initForNewAnalysisResult assigns new lists, so later
		// calls do not alter a defect already returned.
		defect.setSymptoms(this.symptoms);
		defect.setTreatments(this.treatments);
		defect.setQualityAspects(this.qualityAspects);
		
	}

}
