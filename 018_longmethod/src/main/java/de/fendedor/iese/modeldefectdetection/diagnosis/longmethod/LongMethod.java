package de.fendedor.iese.modeldefectdetection.diagnosis.longmethod;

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

/**
 * Diagnoses a "Long Method" defect from an Integer analysis result (a number of actions) by
 * sorting it into one of three bands set by the thresholds.
 */
public class LongMethod extends DefectDiagnosisPlugin {

    // defect information
    private final static String DEFECT_NAME = "Long Method";
    private final static String DEFECT_DESCRIPTION_PREFIX = "A long method ";
    private final static String DEFECT_DESCRIPTION_SUFFIX = "that is probably hard to understand and other people might loose their overview.";

    // context factors blocking treatments for this defect
    public final static String[] CONTEXT_FACTORS = null;

    // threshold of different defect priorities
    private final static int DEFAULT_THRESHOLD_1 = 8;
    /**
     * With the defaults, the bands are 8..15, 16..30 and 31 and above. Values below 8 are not
     * defects.
     */
    private final static int DEFAULT_THRESHOLD_2 = 15;
    private final static int DEFAULT_THRESHOLD_3 = 30;
    /**
     * Only threshold_1 is re-read from configuration on each diagnosis. threshold_2 and
     * threshold_3 always keep their defaults.
     */
    private int threshold_1 = DEFAULT_THRESHOLD_1;
    private int threshold_2 = DEFAULT_THRESHOLD_2;
    private int threshold_3 = DEFAULT_THRESHOLD_3;

    // helping variables to hold specific temporary plug-in data
    private IAnalysisResult analysisResult;
    private Element modelElement;

    // object that carries the data which this plug-in produces
    private DiagnosisResult diagnosisResult = new DiagnosisResult();

    // the defect this plug-in detect
    private Defect defect = new Defect();

    // list of symptoms caused by this defect
    private List<ISymptom> symptoms = new ArrayList<ISymptom>();

    // list of thresholds which where responsible for this defect
    private List<IThreshold> thresholds = new ArrayList<IThreshold>();

    // list of suggested treatments
    private List<ITreatment> treatments = new ArrayList<ITreatment>();

    // list of quality aspects influenced by this defect
    private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();

    /**
     * Resets all per-diagnosis state, so one plugin instance can be reused for many elements.
     * Without it, symptoms, thresholds, treatments and quality aspects from earlier calls would
     * pile up on the next defect.
     */
    public void init() {

        // helping variables to hold specific temporary plug-in data
        analysisResult = null;
        modelElement = null;

        // object that carries the data which this plug-in produces
        diagnosisResult = new DiagnosisResult();

        // the defect this plug-in detect
        defect = new Defect();

        // list of symptoms caused by this defect
        symptoms = new ArrayList<ISymptom>();

        // list of thresholds which where responsible for this defect
        thresholds = new ArrayList<IThreshold>();

        // list of suggested treatments
        treatments = new ArrayList<ITreatment>();

        // list of quality aspects influenced by this defect
        qualityAspects = new ArrayList<IQualityAspect>();
    }

    @Override
    public IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet) {

        // Must run first, before any field below is filled for this element.
        init();

        // access analysis result
        Iterator<IAnalysisResult> resIt = matchedResultSet.iterator();
        // Only the first result in the set is used. getMatchedAnalysisResultSet hands over at most
        // one anyway.
        if (resIt.hasNext()) {
            analysisResult = resIt.next();

            // validate the analysis result - we expect an integer
            if (analysisResult.getResult() instanceof Integer == false) {
                // A result of the wrong type is logged as an error and yields null rather than a
                // result.
                ModelDefectDetection
                        .getDefault()
                        .log("Diagnosis plugin "
                                + getExtensionId()
                                + ": Received invalid analyis result [Expected type: Integer]",
                                IStatus.ERROR);
                return null;
            }

            modelElement = analysisResult.getElement();

        } else {
            // An empty set yields null, not an empty DiagnosisResult.
            return null;
        }

        // process the analysis result
            
        // read the configured threshold, falling back to the default
        try {
            // A missing or non-numeric property makes parseInt throw NumberFormatException, which
            // restores the default. Integer.parseInt(null) also throws that exception.
            String thresholdStr = getConfigurationManager().getAssociatedAnalysisPluginPropertyValue(getExtensionId(), analysisResult.getAnalysisPluginId(), "Threshold");
            threshold_1 = Integer.parseInt(thresholdStr);
        } catch (NumberFormatException e) {
            threshold_1 = DEFAULT_THRESHOLD_1;
        }
        
        // Safe to unbox here because the instanceof check above rejected every non-Integer result.
        int value = (Integer) analysisResult.getResult();

        // check if we can omit this element because of the choosen threshold
        if (value < threshold_1) {
            // The non-defective path returns before setPluginId, so that result carries no plugin
            // id.
            diagnosisResult.getNonDefectiveElements().add(modelElement);
            return diagnosisResult;
        }

        // otherwise add it as defective element
        diagnosisResult.getDefectiveElements().add(modelElement);

        // Set only on the defective path.
        diagnosisResult.setPluginId(this.getExtensionId());

        // create a predefined list of treatments for this defect
        addTreatment("Extract Method","Turn fragments in the method into new methods whose names explains the purpose of these methods.");
        // Treatments are attached the same way in every band, before the band is chosen.
        addTreatment("Replace Temp with Query","If a temporary variable is used to hold the result of an expression: Extract the Temp-expression into a method. Replace all references to the temp with the expression. The new method can then be used in other methods.");
        addTreatment("Replace Method with Method Object","If the long method uses local variables in such a way that you cannot apply Extract Method: Turn the method into its own object so that all the local variables become fields on that object. You can then decompose the method into other methods on the same object.");
        addTreatment("Decompose Conditional","If you have a complicated conditional (if-then-else) statement: Extract methods from the condition, then part, and else parts.");

        // for elements over the minimum threshold, but under the second threshold
        // we create a minimal defect
        if (value <= threshold_2) {
            // Records the lower bound of the band that was reached, not the value itself. For
            // example, 20 with the defaults records threshold 15 with actual value 20.
            addThresholds(value, threshold_1);
            // The symptom gets this same thresholds list, not a separate one.
            addSymptom(analysisResult, thresholds);
            addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);
            addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);
            // Must come after addSymptom and addQualityAspect. It attaches the lists that those
            // calls have just filled.
            prepareDefect(value);
            defect.setIconPath(getIconPath(0));
            defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " number of actions)" + DEFECT_DESCRIPTION_SUFFIX);
            // Priority and severity 0, 1 and 2 follow the band, and the icon index matches them.
            defect.setPriority(0);
            defect.setSeverity(0);
        }
        // for elements over the minimum and second threshold, but under the third threshold
        // we create a standard defect
        else if (value <= threshold_3) {
            addThresholds(value, threshold_2);
            addSymptom(analysisResult, thresholds);
            addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);
            addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);
            prepareDefect(value);
            defect.setIconPath(getIconPath(1));
            defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " number of actions)" + DEFECT_DESCRIPTION_SUFFIX);
            defect.setPriority(1);
            defect.setSeverity(1);
        }
        // for elements over the minimum, second and third threshold
        // we create a critical defect
        else {
            addThresholds(value, threshold_3);
            addSymptom(analysisResult, thresholds);
            addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MAJOR);
            addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MAJOR);
            prepareDefect(value);
            defect.setIconPath(getIconPath(2));
             defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " number of actions)" + DEFECT_DESCRIPTION_SUFFIX);
            defect.setPriority(2);
            defect.setSeverity(2);
        }

        // add context factors, no optional ones
        defect.setBlockingContextFactors(CONTEXT_FACTORS);

        diagnosisResult.getDefects().add(defect);

        return diagnosisResult;
    }

    /**
     * True while at least one analysis result is still waiting in resultBuffer.
     */
    public boolean existsMatchedResultSet() {

        if ((resultBuffer != null) && (resultBuffer.isEmpty() == false)) {
            return true;
        }

        return false;
    }

    public String getExtensionId() {
        return "de.fendedor.iese.modeldefectdetection.diagnosis.longmethod";
    }

    /**
     * Takes at most one result and removes it from resultBuffer. Each call therefore drains the
     * buffer by one, and an empty buffer gives an empty set.
     */
    public Set<IAnalysisResult> getMatchedAnalysisResultSet() {

        Set<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();

        // check if we have any results which we have to process
        Iterator<IAnalysisResult> bufIt = resultBuffer.iterator();
        if (bufIt.hasNext()) {
            resultSet.add(bufIt.next());
            bufIt.remove();
        }

        return resultSet;
    }

    private void addThresholds(int value, int threshold) {
        // Stores the band's threshold as the limit and the measured value next to it, both as
        // Integer.
        Threshold usedThreshold = new Threshold(modelElement, "Minimum Threshold (" + threshold + ")", null, "Integer", new Integer(threshold), new Integer(value));
        thresholds.add(usedThreshold);
    }

    /**
     * Builds one symptom for the current model element, marks it as belonging to the current
     * defect, and adds it to the symptom list.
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
     * Quality aspects are tied to the current model element and defect. They must be added after
     * init so they land in the fresh list.
     */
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

    /**
     * Each treatment carries this plugin's extension id.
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
     * Uses the current lists by reference. Fields set here do not depend on value.
     */
    private void prepareDefect(int value) {
        defect.setPluginId(getExtensionId());
        defect.setName(DEFECT_NAME);
        defect.setModelElement(modelElement);
        defect.setSymptoms(symptoms);
        defect.setTreatments(treatments);
        defect.setQualityAspects(qualityAspects);
    }
}
