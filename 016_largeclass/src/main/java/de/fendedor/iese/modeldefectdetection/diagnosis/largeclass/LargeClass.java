/*
 * Decides whether a UML element is a "Large Class" from an integer analysis result, and builds the
 * defect meta information that goes with it. diagnose resets all per-call state through init,
 * takes the first result of the matched set and checks that it is an Integer. It then returns null
 * if the element carries a blocking context, reads the first threshold from configuration and
 * either marks the element non-defective or builds a defect with treatments, a threshold, a
 * symptom and quality aspects. The severity level of that defect is 0, 1 or 2. The add helpers and
 * prepareDefect all read the shared modelElement and defect fields, so diagnose must set
 * modelElement before calling them. getMatchedAnalysisResultSet hands out the inherited
 * resultBuffer one result at a time.
 */
package de.fendedor.iese.modeldefectdetection.diagnosis.largeclass;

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

public class LargeClass extends DefectDiagnosisPlugin
{
	// Meta data:
	private static final String DEFECT_NAME = "Large Class";
	/**
	 * The prefix and suffix are joined around the value, e.g. value 10 gives "Class provides too
	 * much functionality (10 methods) to be understandable or maintainable."
	 */
	private static final String DEFECT_DESCRIPTION_PREFIX = 
			"Class provides too much functionality";
	private static final String DEFECT_DESCRIPTION_SUFFIX = 
			"to be understandable or maintainable.";

	// Context factors:
	public static final String[] CONTEXT_FACTORS = { "Facade Class", "UI Class" };
	
	// Threshold data:
	// (There are 3 thresholds for this defect. Currently, these threshold states
	// represent (among others) the 3 different severity / priority levels of
	// this defect.)
	private static final int DEFAULT_THRESHOLD_1 = 6;
	private static final int DEFAULT_THRESHOLD_2 = 9;
	private static final int DEFAULT_THRESHOLD_3 = 12;
	/**
	 * threshold_1 is set again on every diagnose call, from configuration or from
	 * DEFAULT_THRESHOLD_1, so no value carries over between calls.
	 */
	private int threshold_1 = DEFAULT_THRESHOLD_1;
	/**
	 * threshold_2 and threshold_3 are never assigned in this class, so they keep the defaults 9
	 * and 12.
	 */
	private int threshold_2 = DEFAULT_THRESHOLD_2;
	private int threshold_3 = DEFAULT_THRESHOLD_3;
	
	// The current analysis result and corresponding model element:
	private IAnalysisResult analysisResult;
	/**
	 * Set in diagnose before blockingContextFactorExists and the add helpers run; they read it
	 * without a null check.
	 */
	private Element modelElement;
	// The diagnosis result that will be returned by the diagnose method:
	private DiagnosisResult diagnosisResult = new DiagnosisResult();
	// For each defect (assuming at most one defect can be detected on the 
	// same model by the same plugin) we create new meta information elements:
	private Defect defect = new Defect();
	/**
	 * prepareDefect hands these lists to the defect, and addSymptom gives the thresholds list to
	 * the symptom, so later additions go into the lists that the defect refers to.
	 */
	private List<ISymptom> symptoms = new ArrayList<ISymptom>();
	private List<IThreshold> thresholds = new ArrayList<IThreshold>();
	private List<ITreatment> treatments = new ArrayList<ITreatment>();
	private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();
	
	@Override
	public void init() 
	{
		// Fresh objects for each call, so a result or defect returned by an earlier diagnose call
		// is not reused or extended.
		analysisResult = null;
		modelElement = null;
		diagnosisResult = new DiagnosisResult();
		// For each defect (assuming at most one defect can be detected on the 
		// same model by the same plugin) we create new meta information elements:
		defect = new Defect();
		symptoms = new ArrayList<ISymptom>();
		thresholds = new ArrayList<IThreshold>();
		treatments = new ArrayList<ITreatment>();
		qualityAspects = new ArrayList<IQualityAspect>();
	}
		
	@Override
	public IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet) 
	{
		init();
		Iterator<IAnalysisResult> resIt = matchedResultSet.iterator();
		// An empty matched set yields null rather than an empty DiagnosisResult.
		if(!resIt.hasNext())
		{
			return null;
		}
		// Only the first result is used; any others in the set are ignored.
		analysisResult = resIt.next();
		// A null result also fails this check and is logged as invalid.
		if(!(analysisResult.getResult() instanceof Integer))
		{
			ModelDefectDetection.getDefault().log(
					"Diagnosis plugin " + getExtensionId() + 
					": Received invalid analyis result " +
					"[Expected type: Integer]", 
					IStatus.ERROR);
			return null;
		}
		
		modelElement = analysisResult.getElement();
		if(blockingContextFactorExists())
		{
			// If one or more of the relevant context factors exist,
			// this is exactly why we do not need to worry about this possible
			// defect at the moment. We thus do not communicate this plugin's 
			// analysis result to the UI.
			return null;
		}
		
		try 
		{
			// The configured value is looked up under the key "Threshold" for this plugin and the
			// analysis plugin that produced the result.
			String thresholdStr = getConfigurationManager().
				getAssociatedAnalysisPluginPropertyValue(
						getExtensionId(), 
						analysisResult.getAnalysisPluginId(), 
						"Threshold");
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so a missing property also falls back to 6.
			threshold_1 = Integer.parseInt(thresholdStr);
		} 
		catch (NumberFormatException e) 
		{
			threshold_1 = DEFAULT_THRESHOLD_1;
		}
		
		// Comparison conducted via integer value, so need to cast from Object.
		int value = ((Integer)(analysisResult.getResult())).intValue();
		
		// A value equal to threshold_1 is not a defect, e.g. 6 methods with the default threshold.
		if(value <= threshold_1)
		{// No defect:
			diagnosisResult.getNonDefectiveElements().add(modelElement);
			return diagnosisResult;
		}
		else
		{// Defect detected:
			diagnosisResult.getDefectiveElements().add(modelElement);
			diagnosisResult.setPluginId(getExtensionId());
			
			// These six treatments are added at every severity level.
			addTreatment(
						"Extract Class", 
						"Create a new class and move the relevant fields and methods " +
						"from the old class into the new class.");
			addTreatment(
						"Extract Subclass", 
						"Create a subclass for that subset of features.");
			addTreatment(
						"Extract Interface", 
						"Create interfaces for specific usages and cluster attributes or " +
						"constants in it. If possible break up the class interface by " +
						"interface.");
			addTreatment(
						"Replace Data Value with Object", 
						"Turn multiple data item, which belong together, into a (new) " +
						"object.");
			addTreatment(
						"Replace Conditional Dispatcher with Command", 
						"Create a Command for each action. Store the Commands in a collection " +
						"and replace the conditional logic with code to fetch and execute Commands.");
			addTreatment(
						"Replace State-Altering Conditionals with State", 
						"Replace the conditionals with State classes that handle specific states " +
						"and transitions between them.");
			
			// Prepare the meta-information:
			
			if(value <= threshold_2)
			{
				// Records the threshold that the value exceeded, e.g. value 10 is above 9 and at
				// most 12, so the next branch records "Minimum Threshold (9)" and sets level 1.
				addThresholds(value, threshold_1);
				addSymptom(analysisResult, thresholds);
				addQualityAspect(
						"Understandability", 
						"Quality Aspect description", 
						Impact.NEGATIVE, 
						Severity.MINOR);
				addQualityAspect(
						"Maintainability", 
						"Quality Aspect description2", 
						Impact.NEGATIVE, 
						Severity.MINOR);
				
				// Must follow the add calls, since it passes the filled symptom, treatment and
				// quality aspect lists to the defect.
				prepareDefect(value);
				
				// The icon index, priority and severity all use the same level, 0 here.
				defect.setIconPath(DefectDiagnosisPlugin.getIconPath(0));
				defect.setDescription(
						DEFECT_DESCRIPTION_PREFIX + " (" + value + 
						" methods) " + DEFECT_DESCRIPTION_SUFFIX);
				defect.setPriority(0);
				defect.setSeverity(0);
			}
			else if(value <= threshold_3)
			{
				addThresholds(value, threshold_2);
				addSymptom(analysisResult, thresholds);
				addQualityAspect(
						"Understandability", 
						"Quality Aspect description", 
						Impact.NEGATIVE, 
						Severity.MINOR);
				addQualityAspect(
						"Maintainability", 
						"Quality Aspect description2", 
						Impact.NEGATIVE, 
						Severity.MINOR);
				
				prepareDefect(value);
				
				defect.setIconPath(DefectDiagnosisPlugin.getIconPath(1));
				defect.setDescription(
						DEFECT_DESCRIPTION_PREFIX + " (" + value + 
						" methods) " + DEFECT_DESCRIPTION_SUFFIX);
				defect.setPriority(1);
				defect.setSeverity(1);
			}
			else
			{
				// Reached for values above threshold_3, e.g. 13; only this branch rates the
				// quality aspects MAJOR.
				addThresholds(value, threshold_3);
				addSymptom(analysisResult, thresholds);
				addQualityAspect(
						"Understandability", 
						"Quality Aspect description", 
						Impact.NEGATIVE, 
						Severity.MAJOR);
				addQualityAspect(
						"Maintainability", 
						"Quality Aspect description2", 
						Impact.NEGATIVE, 
						Severity.MAJOR);
				
				prepareDefect(value);
				
				defect.setIconPath(DefectDiagnosisPlugin.getIconPath(2));
				defect.setDescription(
						DEFECT_DESCRIPTION_PREFIX + " (" + value + 
						" methods) " + DEFECT_DESCRIPTION_SUFFIX);
				defect.setPriority(2);
				defect.setSeverity(2);
			}
		}
		
		// Only reached on the defect path, because the non-defect branch returns earlier.
		defect.setBlockingContextFactors(CONTEXT_FACTORS);
		
		diagnosisResult.getDefects().add(defect);
		
		return diagnosisResult;
	}
	
	/**
	 * Returns true when any context attached to the element has a name equal to an entry of
	 * CONTEXT_FACTORS; names are compared exactly, case included.
	 */
	private boolean blockingContextFactorExists()
	{
		Model model = modelElement.getModel();
		MetaInformationRegistry mir = MetaInformationRegistry.getInstance(model);
		IQualityMetaInformation metaInformation = 
			(IQualityMetaInformation)mir.getMetaInformation(modelElement);
		
		// Elements with no registered meta information are never blocked.
		if(metaInformation == null)
		{
			return false;
		}
		List<IContext> contexts = metaInformation.getContexts();
		
		if(contexts.size() == 0)
		{
			return false;
		}
		for(IContext contextFactor : contexts)
		{
			for(String myContextFactor : CONTEXT_FACTORS)
			{
				if(myContextFactor.equals(contextFactor.getName()))
				{
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean existsMatchedResultSet() 
	{
		// A null buffer and an empty buffer are both treated as having nothing to diagnose.
		if(resultBuffer == null || resultBuffer.isEmpty())
		{
			return false;
		}
		return true;
	}

	@Override
	public String getExtensionId() 
	{
		return "de.fendedor.iese.modeldefectdetection.diagnosis.largeclass";
	}
	
	@Override
	public Set<IAnalysisResult> getMatchedAnalysisResultSet() 
	{
		Set<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();
		// The returned element is removed from the buffer, so each call consumes at most one
		// result and an empty buffer yields an empty set.
		Iterator<IAnalysisResult> bufIt = resultBuffer.iterator();
		if(bufIt.hasNext())
		{
			resultSet.add(bufIt.next());
			bufIt.remove();
		}
		return resultSet;
	}
	
	/**
	 * Builds one threshold entry labelled with the threshold, passing the threshold and the
	 * measured value as Integer objects with the type name "Integer".
	 */
	private void addThresholds(final int value, final int threshold)
	{
		IThreshold usedThreshold = new Threshold(
				modelElement, 
				"Minimum Threshold (" + threshold + ")", 
				null, 
				"Integer", 
				new Integer(threshold), 
				new Integer(value));
		
		thresholds.add(usedThreshold);
	}
	
	
	/**
	 * The parameters shadow the fields of the same names; diagnose passes the fields themselves.
	 */
	private Symptom addSymptom(
			IAnalysisResult analysisResult,
			List<IThreshold> thresholds)
	{
		Symptom symptom = new Symptom();
		
		symptom.setModelElement(modelElement);
		symptom.setName(analysisResult.getName());
		symptom.setDescription(
				analysisResult.getDescription());
		// The symptom is always MAJOR, whatever severity level the defect gets.
		symptom.setSeverity(Severity.MAJOR);
		symptom.setPluginId(getExtensionId());
		symptom.setThresholds(thresholds);
		symptom.setParentDefect(defect);
		
		symptoms.add(symptom);
		
		return symptom;
	}
	
	/**
	 * Creates a quality aspect for the current element, links it to the current defect and keeps
	 * it in qualityAspects for prepareDefect.
	 */
	private QualityAspect addQualityAspect(
			final String name, 
			final String description, 
			final Impact impact, 
			final Severity impactLevel)
	{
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
	 * Creates a treatment for the current element, tagged with this plugin's id and linked to the
	 * current defect.
	 */
	private Treatment addTreatment(
			final String name, 
			final String description)
	{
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
	 * The value parameter is not read here; the description, icon, priority and severity that
	 * depend on it are set by diagnose afterwards.
	 */
	private void prepareDefect(final int value)
	{
		// Add the newly created meta information elements to the (new) defect:
		defect.setPluginId(getExtensionId());
		defect.setName(DEFECT_NAME);
		defect.setModelElement(modelElement);
		defect.setSymptoms(symptoms);
		defect.setTreatments(treatments);
		defect.setQualityAspects(qualityAspects);
	}
}
