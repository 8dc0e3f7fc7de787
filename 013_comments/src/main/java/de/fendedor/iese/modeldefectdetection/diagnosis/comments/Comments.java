/*
 * Turns one analysis result, an Integer count of comment lines for a UML element, into a diagnosis
 * result. The element is marked non-defective when the count is at or below the first threshold.
 * Otherwise it is reported with a Defect graded into one of three magnitude classes.
 * getMatchedAnalysisResultSet takes one result out of the inherited resultBuffer,
 * existsMatchedResultSet reports whether any remain, and diagnose consumes that set. diagnose
 * resets the per-run fields through init, then the add helpers and prepareDefect fill shared lists
 * and link every item to the same defect object, so only one diagnose call may run on an instance
 * at a time.
 */
package de.fendedor.iese.modeldefectdetection.diagnosis.comments;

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

public class Comments extends DefectDiagnosisPlugin
{
    private static final String DEFECT_NAME = "Comments";

    private static final String DEFECT_DESCRIPTION_PREFIX = "Superfluous or redundant description of the source code";

    private static final String DEFECT_DESCRIPTION_SUFFIX = ". Comments which explain the code or the "
            + "purpose of the author are very useful. But if the comments are present in the code because the code is bad, "
            + "improve the code and remove the unnecessary comments.";

    /**
     * Handed to the defect as its blocking context factors near the end of diagnose.
     */
    public static final String[] CONTEXT_FACTORS = null;

    /**
     * Default for Threshold 1
     */
    private static final int DEFAULT_THRESHOLD_1 = 7;

    /**
     * Default for Threshold 2
     */
    private static final int DEFAULT_THRESHOLD_2 = 20;

    /**
     * Default for Threshold 3
     */
    private static final int DEFAULT_THRESHOLD_3 = 30;

    /**
     * First Threshold for Defect Magnitude Classes
     */
    private int threshold_1 = DEFAULT_THRESHOLD_1;

    /**
     * Second Threshold for Defect Magnitude Classes
     */
    private int threshold_2 = DEFAULT_THRESHOLD_2;

    /**
     * Third Threshold for Defect Magnitude Classes
     */
    private int threshold_3 = DEFAULT_THRESHOLD_3;

    /**
     * Current analysis result
     */
    private IAnalysisResult analysisResult;

    /**
     * Current element
     */
    private Element modelElement;

    /**
     * The diagnosis result
     */
    private DiagnosisResult diagnosisResult = new DiagnosisResult();

    /**
     * Current used defect
     */
    private Defect defect = new Defect();

    /**
     * The symptom list
     */
    private List<ISymptom> symptoms = new ArrayList<ISymptom>();

    /**
     * The threshold list
     */
    private List<IThreshold> thresholds = new ArrayList<IThreshold>();

    /**
     * The treatment list
     */
    private List<ITreatment> treatments = new ArrayList<ITreatment>();

    /**
     * The quality aspect list
     */
    private List<IQualityAspect> qualityAspects = new ArrayList<IQualityAspect>();

    /**
     * Initialize some attributes of class.
     */
    public void init()
    {
        // Called first by diagnose so lists and the defect from an earlier run on this reused
        // plugin instance do not carry over into the next result. threshold_1 is not reset here
        // because diagnose reassigns it; threshold_2 and threshold_3 are never changed in this
        // class.
        analysisResult = null;
        modelElement = null;
        diagnosisResult = new DiagnosisResult();
        defect = new Defect();
        symptoms = new ArrayList<ISymptom>();
        thresholds = new ArrayList<IThreshold>();
        treatments = new ArrayList<ITreatment>();
        qualityAspects = new ArrayList<IQualityAspect>();
    }

    /**
     * Diagnoses the first analysis result of the given set.
     */
    @Override
    public IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet)
    {
        init();
        Iterator<IAnalysisResult> resIt = matchedResultSet.iterator();
        // Only the first element is used. An empty set yields null instead of a diagnosis result.
        if (resIt.hasNext())
        {
            analysisResult = resIt.next();
        }
        else
            return null;

        // A null result also fails this check, so it is logged and rejected the same way.
        if (!(analysisResult.getResult() instanceof Integer))
        {
            ModelDefectDetection
                    .getDefault()
                    .log(
                            "Diagnosis plugin " + getExtensionId()
                                    + ": Received invalid analyis result [Expected type: Integer]", IStatus.ERROR);
            return null;
        }
        modelElement = analysisResult.getElement();

        try
        {
            // Only the first threshold is configurable, through the "Threshold" property. A
            // non-numeric value falls back to 7, and so does a missing (null) one, since
            // Integer.parseInt throws NumberFormatException on null.
            String thresholdStr = getConfigurationManager().getAssociatedAnalysisPluginPropertyValue(getExtensionId(),
                    analysisResult.getAnalysisPluginId(), "Threshold");
            threshold_1 = Integer.parseInt(thresholdStr);
        }
        catch (NumberFormatException e)
        {
            threshold_1 = DEFAULT_THRESHOLD_1;
        }

        int value = ((Integer) analysisResult.getResult()).intValue();

        // The comparison is inclusive: with the default 7, a count of 7 is non-defective and 8 is
        // defective.
        if (value <= threshold_1)
        {
            diagnosisResult.getNonDefectiveElements().add(modelElement);
            return diagnosisResult;
        }

        // The plugin id is set on the result only on the defective path.
        diagnosisResult.getDefectiveElements().add(modelElement);
        diagnosisResult.setPluginId(getExtensionId());

        // Create model for DEFECT findings

        addTreatment("Extract Method",
                "Turn the fragment into a method whose name explains the purpose of the method.");
        // The same three treatments are attached whatever the magnitude class turns out to be.
        addTreatment("Rename Method", "Change the name of the method, such that it reflects its purpose");
        addTreatment("Introduce Assertion", "Make assumptions explicit with an assertion.");

        // Threshold 1
        if (value <= threshold_2)
        {
            // Class 0 covers threshold_1 < value <= threshold_2, which is 8 to 20 with the
            // defaults; the threshold recorded is threshold_1. If threshold_1 is configured to 20
            // or more, this branch cannot be reached: with 25, a count of 26 goes straight to
            // class 1.
            addThresholds(value, threshold_1);
            addSymptom(analysisResult, thresholds);
            addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);
            addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);
            // Runs after the symptom and quality aspects are added, so the defect receives the
            // filled lists. The caller then sets icon, description, priority and severity for the
            // class.
            prepareDefect(value);
            defect.setIconPath(DefectDiagnosisPlugin.getIconPath(0));
            defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " lines of comment)"
                    + DEFECT_DESCRIPTION_SUFFIX);
            defect.setPriority(0);
            defect.setSeverity(0);
        }
        // Threshold 2
        else if (value <= threshold_3)
        {
            // Class 1 covers threshold_2 < value <= threshold_3, which is 21 to 30 with the
            // defaults. It records threshold_2 and uses index 1 for icon, priority and severity.
            addThresholds(value, threshold_2);
            addSymptom(analysisResult, thresholds);
            addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MINOR);
            addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MINOR);
            prepareDefect(value);
            defect.setIconPath(DefectDiagnosisPlugin.getIconPath(1));
            defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " lines of comment)"
                    + DEFECT_DESCRIPTION_SUFFIX);
            defect.setPriority(1);
            defect.setSeverity(1);
        }
        // Threshold 3
        else
        {
            // Class 2 is every count above threshold_3, e.g. 31 with the defaults. Here the
            // quality aspects become MAJOR instead of MINOR.
            addThresholds(value, threshold_3);
            addSymptom(analysisResult, thresholds);
            addQualityAspect("Understandability", "Quality Aspect description", Impact.NEGATIVE, Severity.MAJOR);
            addQualityAspect("Maintainability", "Quality Aspect description2", Impact.NEGATIVE, Severity.MAJOR);
            prepareDefect(value);
            defect.setIconPath(DefectDiagnosisPlugin.getIconPath(2));
            defect.setDescription(DEFECT_DESCRIPTION_PREFIX + " (" + value + " lines of comment)"
                    + DEFECT_DESCRIPTION_SUFFIX);
            defect.setPriority(2);
            defect.setSeverity(2);
        }

        defect.setBlockingContextFactors(CONTEXT_FACTORS);

        // Exactly one defect is added per defective element.
        diagnosisResult.getDefects().add(defect);

        return diagnosisResult;
    }

    /**
     * @see de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin#existsMatchedResultSet()
     */
    @Override
    public boolean existsMatchedResultSet()
    {
        // Reports false both when the inherited buffer was never set and when it has been drained.
        if (resultBuffer != null && !resultBuffer.isEmpty())
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Return the plugin extension id
     * 
     * @return Plugin id
     */
    public String getExtensionId()
    {
        return "de.fendedor.iese.modeldefectdetection.diagnosis.Comments";
    }

    /**
     * @see de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin#getMatchedAnalysisResultSet()
     */
    @Override
    public Set<IAnalysisResult> getMatchedAnalysisResultSet()
    {
        // Removes just the first buffered result and returns it in a set of at most one element.
        // Repeated calls drain the buffer one result at a time, which matches diagnose reading
        // only the first element. The buffer's iterator must support remove.
        Set<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();
        for (Iterator<IAnalysisResult> bufIt = resultBuffer.iterator(); bufIt.hasNext();)
        {
            resultSet.add(bufIt.next());
            bufIt.remove();
            break;
        }
        return resultSet;
    }

    /**
     * Add a new threshold
     * 
     * @param value
     *            First value
     * @param thresholdValue
     *            Second threshold value
     */
    private void addThresholds(int value, int thresholdValue)
    {
        // The limit is stored before the observed count. For example, value 12 against threshold 7
        // gives "Minimum Threshold (7)" with limit 7 and actual 12.
        IThreshold usedThreshold = new Threshold(modelElement, "Minimum Threshold (" + thresholdValue + ")", null,
                "Integer", new Integer(thresholdValue), new Integer(value));
        thresholds.add(usedThreshold);
    }

    /**
     * Add a new symptom
     * 
     * @param analysisResult
     *            Current analysis result
     * @param thresholds
     *            Actual threshold list
     * @return symptom
     */
    private Symptom addSymptom(IAnalysisResult analysisResult, List<IThreshold> thresholds)
    {
        // Symptom severity is MAJOR in every magnitude class. The thresholds list passed in holds
        // exactly one entry per diagnose run, because addThresholds is called once after init.
        Symptom symptom = new Symptom();
        symptom.setModelElement(modelElement);
        symptom.setName(analysisResult.getName());
        symptom.setDescription(analysisResult.getDescription());
        symptom.setSeverity(Severity.MAJOR);
        symptom.setPluginId(getExtensionId());
        symptom.setThresholds(thresholds);
        // Links to the defect created by init for this run, the same object prepareDefect later
        // fills, so symptom and defect refer to each other.
        symptom.setParentDefect(defect);

        symptoms.add(symptom);
        return symptom;
    }

    /**
     * Add a new quality aspect
     * 
     * @param name
     *            Name of quality aspect
     * @param description
     *            Description of quality aspect
     * @param impact
     *            Impact of quality aspect
     * @param severity
     *            Severity of quality aspect
     * @return quality aspect
     */
    private QualityAspect addQualityAspect(String name, String description, Impact impact, Severity severity)
    {
        // The severity argument is stored as the impact level, so the magnitude class shows up
        // here as MINOR or MAJOR.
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
     * Add a new treatment
     * 
     * @param name
     *            Name of the treatment
     * @param description
     *            Description of the treatment
     * @return treatment
     */
    private Treatment addTreatment(String name, String description)
    {
        // Treatments are created before the magnitude branch, but they still point at the current
        // defect object, which is completed afterwards.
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
     * Prepare the defect
     * 
     * @param value
     */
    private void prepareDefect(int value)
    {
        // Sets only the identity, element and the three lists held in fields. The value argument
        // is not read; per-class fields are set by diagnose after this call.
        defect.setPluginId(getExtensionId());
        defect.setName(DEFECT_NAME);
        defect.setModelElement(modelElement);
        defect.setSymptoms(symptoms);
        defect.setTreatments(treatments);
        defect.setQualityAspects(qualityAspects);
    }
}
