/*
 * Feeds each diagnosis plug-in analysis results by hand and checks where its thresholds fall,
 * which priority band a value lands in, and what the resulting defect carries. The helpers add the
 * results, then drain every matched result set the plug-in reports, so one call can give several
 * diagnoses, null ones included, and the checks look only at the last. JUnit builds a new instance
 * per test, so each test gets its own model, class Customer and operation pay.
 */
package de.fendedor.iese.modeldefectdetection.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.fendedor.iese.modeldefectdetection.diagnosis.clingyclass.ClingyClass;
import de.fendedor.iese.modeldefectdetection.diagnosis.comments.Comments;
import de.fendedor.iese.modeldefectdetection.diagnosis.dataclass.DataClass;
import de.fendedor.iese.modeldefectdetection.diagnosis.indecentexposure.IndecentExposure;
import de.fendedor.iese.modeldefectdetection.diagnosis.largeclass.LargeClass;
import de.fendedor.iese.modeldefectdetection.diagnosis.lazyclass.LazyClass;
import de.fendedor.iese.modeldefectdetection.diagnosis.longmethod.LongMethod;
import de.fendedor.iese.modeldefectdetection.diagnosis.longparameterlist.LongParameterList;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.Severity;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.IDiagnosisResult;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Operation;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each diagnosis plug-in fed with analysis results, as the scan feeds it.
 */
public class DiagnosisPluginsTest {

	private Model model = Core.model();
	private Class cls = model.createOwnedClass("Customer", false);
	private Operation operation = cls.createOwnedOperation("pay", null, null);

	@BeforeClass
	public static void startCore() throws Exception {
		Core.start();
	}

	/**
	 * Builds a result whose id is the analysis package prefix plus the short name, and reuses the
	 * short name for the two following arguments; "noo" gives the id
	 * de.fendedor.iese.modeldefectdetection.analysis.noo.
	 */
	private static AnalysisResult result(String analysis, Element element, Object value) {
		return new AnalysisResult("de.fendedor.iese.modeldefectdetection.analysis." + analysis, analysis, analysis,
				element, value);
	}

	/**
	 * @return the results the plug-in gave, nulls included
	 */
	private static List<IDiagnosisResult> diagnose(DefectDiagnosisPlugin plugin, AnalysisResult... results) {
		for (AnalysisResult result : results) {
			plugin.addAnalysisResult(result);
		}
		List<IDiagnosisResult> diagnoses = new ArrayList<IDiagnosisResult>();
		// Each matched set is taken and diagnosed until the plug-in reports none left, so the list
		// holds one entry per matched set, in order.
		while (plugin.existsMatchedResultSet()) {
			diagnoses.add(plugin.diagnose(plugin.getMatchedAnalysisResultSet()));
		}
		return diagnoses;
	}

	/**
	 * @return the one defect of the last diagnosis, after checking it belongs to the element
	 */
	private static IDefect defect(DefectDiagnosisPlugin plugin, Element element, String name, AnalysisResult... results) {
		List<IDiagnosisResult> diagnoses = diagnose(plugin, results);
		// Only the last diagnosis is checked, so the set completed by the final result decides the
		// outcome; with no matched set at all this throws an index exception.
		IDiagnosisResult last = diagnoses.get(diagnoses.size() - 1);
		assertEquals(plugin.getExtensionId(), last.getPluginId());
		assertEquals(List.of(element), last.getDefectiveElements());
		assertEquals(1, last.getDefects().size());
		IDefect defect = last.getDefects().get(0);
		assertEquals(name, defect.getName());
		assertEquals(element, defect.getModelElement());
		// Every plug-in here is expected to set its severity equal to its priority.
		assertEquals(defect.getPriority(), defect.getSeverity());
		return defect;
	}

	private static void assertClean(DefectDiagnosisPlugin plugin, Element element, AnalysisResult... results) {
		List<IDiagnosisResult> diagnoses = diagnose(plugin, results);
		IDiagnosisResult last = diagnoses.get(diagnoses.size() - 1);
		assertEquals(List.of(element), last.getNonDefectiveElements());
		assertTrue(last.getDefects().isEmpty());
	}

	@Test
	public void clingyClassAboveItsThresholdBands() {
		// Bands: norelationships 6 is clean, 7 gives priority 0, 10 priority 1 and 13 priority 2.
		assertClean(new ClingyClass(), cls, result("norelationships", cls, 6));
		assertEquals(0, defect(new ClingyClass(), cls, "Clingy Class", result("norelationships", cls, 7)).getPriority());
		IDefect defect = defect(new ClingyClass(), cls, "Clingy Class", result("norelationships", cls, 10));
		assertEquals(1, defect.getPriority());
		assertEquals(1, defect.getSymptoms().size());
		assertEquals(5, defect.getIndicatedTreatments().size());
		assertEquals("Understandability", defect.getAffectedQualityAspects().get(0).getName());
		assertEquals(2, defect(new ClingyClass(), cls, "Clingy Class", result("norelationships", cls, 13)).getPriority());
	}

	@Test
	public void commentsWithTooManyLines() {
		assertClean(new Comments(), cls, result("nocomments", cls, 7));
		assertEquals(0, defect(new Comments(), cls, "Comments", result("nocomments", cls, 8)).getPriority());
		assertEquals(0, defect(new Comments(), cls, "Comments", result("nocomments", cls, 15)).getPriority());
	}

	@Test
	public void dataClassNeedsAllFourMetricsOfOneElement() {
		// With noo 2, nogo 1, noso 1 and noa 5 the class is a Data Class of priority 1 with two
		// symptoms; raising noo to 3 leaves it clean.
		IDefect defect = defect(new DataClass(), cls, "Data Class", result("noo", cls, 2), result("nogo", cls, 1),
				result("noso", cls, 1), result("noa", cls, 5));
		assertEquals(1, defect.getPriority());
		assertEquals(2, defect.getSymptoms().size());
		// With no noso result, the test expects each of the three results to yield a matched set
		// whose diagnosis is null.
		List<IDiagnosisResult> incomplete = diagnose(new DataClass(), result("noo", cls, 0), result("nogo", cls, 0),
				result("noa", cls, 3));
		assertEquals(3, incomplete.size());
		incomplete.forEach(each -> assertNull(each));
		assertClean(new DataClass(), cls, result("noo", cls, 3), result("nogo", cls, 1), result("noso", cls, 1),
				result("noa", cls, 5));
	}

	@Test
	public void indecentExposureCountsAccessorsAsPublicAttributes() {
		// nopo 5 and nopa 2 make a defect with nogo 1, but the same values with nogo 0 are clean.
		defect(new IndecentExposure(), cls, "Indecent Exposure", result("nopo", cls, 5), result("nopa", cls, 2),
				result("nogo", cls, 1), result("noso", cls, 0));
		assertClean(new IndecentExposure(), cls, result("nopo", cls, 5), result("nopa", cls, 2), result("nogo", cls, 0),
				result("noso", cls, 0));
	}

	@Test
	public void indecentExposureOfManyPublicOperations() {
		// nopo 8 alone, with the other three at 0, is enough for a defect.
		defect(new IndecentExposure(), cls, "Indecent Exposure", result("nopo", cls, 8), result("nopa", cls, 0),
				result("nogo", cls, 0), result("noso", cls, 0));
	}

	@Test
	public void largeClassWithManyOperations() {
		// noo 6 is clean and 7 gives priority 0.
		assertClean(new LargeClass(), cls, result("noo", cls, 6));
		assertEquals(0, defect(new LargeClass(), cls, "Large Class", result("noo", cls, 7)).getPriority());
	}

	@Test
	public void lazyClassWithFewOperations() {
		// This threshold runs downward: noo 4 is clean, 3 gives priority 0 and 0 gives priority 2;
		// for an interface, the only diagnosis is null.
		assertClean(new LazyClass(), cls, result("noo", cls, 4));
		assertEquals(0, defect(new LazyClass(), cls, "Lazy Class", result("noo", cls, 3)).getPriority());
		assertEquals(2, defect(new LazyClass(), cls, "Lazy Class", result("noo", cls, 0)).getPriority());
		assertNull(diagnose(new LazyClass(), result("noo", model.createOwnedInterface("Api"), 0)).get(0));
	}

	@Test
	public void longMethodWithManyActions() {
		// noactions 7 is clean, 8 gives a Long Method.
		assertClean(new LongMethod(), operation, result("noactions", operation, 7));
		defect(new LongMethod(), operation, "Long Method", result("noactions", operation, 8));
	}

	@Test
	public void longParameterListWithManyParameters() {
		// nop 3 is clean and 4 falls in the first band.
		assertClean(new LongParameterList(), operation, result("nop", operation, 3));
		assertEquals(0, defect(new LongParameterList(), operation, "Long Parameter List", result("nop", operation, 4))
				.getPriority());
		// The impact on the quality aspects grows with the band, never below the lowest band's.
		Severity[] impacts = { Severity.MINOR, Severity.MINOR, Severity.MAJOR };
		// Values 4, 7 and 10 fall in bands 0, 1 and 2, whose expected impacts are MINOR, MINOR and
		// MAJOR.
		int[] parameters = { 4, 7, 10 };
		for (int band = 0; band < 3; band++) {
			IDefect defect = defect(new LongParameterList(), operation, "Long Parameter List",
					result("nop", operation, parameters[band]));
			assertEquals(band, defect.getPriority());
			assertEquals(impacts[band], defect.getAffectedQualityAspects().get(0).getImpactLevel());
		}
	}

	@Test
	public void aResultThatIsNoIntegerGivesNull() {
		// Each plug-in is paired with one analysis name from the tests above; the value given is
		// the string "many" instead of an integer.
		Object[][] cases = { { new ClingyClass(), "norelationships" }, { new Comments(), "nocomments" },
				{ new DataClass(), "noa" }, { new IndecentExposure(), "nopa" }, { new LargeClass(), "noo" },
				{ new LazyClass(), "noo" }, { new LongMethod(), "noactions" }, { new LongParameterList(), "nop" } };
		for (Object[] each : cases) {
			DefectDiagnosisPlugin plugin = (DefectDiagnosisPlugin) each[0];
			List<IDiagnosisResult> diagnoses = new ArrayList<IDiagnosisResult>();
			// logOf swaps System.out for a buffer while the diagnosis runs, so the plug-in's
			// console output can be checked; the list is filled inside the lambda because a
			// captured local cannot be reassigned there.
			String log = Core.logOf(() -> diagnoses.addAll(diagnose(plugin, result((String) each[1], cls, "many"))));
			assertNull(plugin.getExtensionId(), diagnoses.get(0));
			// Only the plug-ins other than DataClass and IndecentExposure must also have logged an
			// ERROR line holding their extension id and the given text.
			if (!(plugin instanceof DataClass || plugin instanceof IndecentExposure)) {
				assertTrue(log, log.contains("ERROR") && log.contains(plugin.getExtensionId() + ": Rece"));
			}
		}
	}
}
