/*
 * Exercises the core's menu operations (removal by mask, emphasizing and de-emphasizing, ignoring)
 * on a freshly scanned model per test. Before each test, insertFakeContext and inspectLater give
 * the class a context and an "Inspect later" decision on top of the defects the scan found, so
 * contexts, decisions and defects are all present. Results are read back through the model's
 * registry, where a fully removed element has no meta information at all.
 */
package de.fendedor.iese.modeldefectdetection.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDecision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Operation;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The core's operations behind the menus, on a scanned model: a lazy class with a long parameter
 * list in one of its operations.
 */
public class MenuOperationsTest {

	private final ModelDefectDetection core = ModelDefectDetection.getDefault();
	private Model model;
	private Class lazy;
	private Operation operation;

	@BeforeClass
	public static void startCore() throws Exception {
		Core.start();
	}

	@Before
	public void scanModel() {
		model = Core.model();
		lazy = model.createOwnedClass("Lazy", false);
		operation = lazy.createOwnedOperation("run", null, null);
		// The test expects these four parameters to give run a Long Parameter List defect, and the
		// single operation to leave the class a Lazy Class.
		for (int i = 0; i < 4; i++) {
			operation.createOwnedParameter("p" + i, null);
		}
		ModelDefectDetection.getDefault().scanElement(model);
		core.insertFakeContext(lazy);
		core.inspectLater(lazy);
	}

	/**
	 * Returns null for an element without meta information; the cast expects whatever the registry
	 * holds for these elements to be quality meta information.
	 */
	private IQualityMetaInformation info(org.eclipse.uml2.uml.Element element) {
		return (IQualityMetaInformation) MetaInformationRegistry.getInstance(model).getMetaInformation(element);
	}

	private List<Integer> priorities() {
		List<Integer> priorities = new ArrayList<Integer>();
		// Takes the first defect of the class and then of its operation, in that order.
		priorities.add(info(lazy).getDefects().get(0).getPriority());
		priorities.add(info(operation).getDefects().get(0).getPriority());
		return priorities;
	}

	@Test
	public void removalTakesOnlyTheKindsInTheScopeOfTheElementAndAllItOwns() {
		// The expected effect of each mask: 16 clears only the contexts, 8 then the decisions, and
		// 1 removes the class's meta information and that of its owned operation.
		core.removeInElement(lazy, 16);
		assertTrue(info(lazy).getContexts().isEmpty());
		assertEquals(1, info(lazy).getDecisions().size());
		assertEquals(1, info(lazy).getDefects().size());

		core.removeInElement(lazy, 8);
		assertTrue(info(lazy).getDecisions().isEmpty());
		assertEquals(1, info(lazy).getDefects().size());

		core.removeInElement(lazy, 1);
		assertNull("nothing is left of the class", info(lazy));
		assertNull("the operation's defect went too", info(operation));
	}

	@Test
	public void emphasizingRaisesAndDeEmphasizingLowersThePriorityOfEveryDefectInTheElement() {
		List<Integer> before = priorities();
		// Priorities move by the given amount on both the class and its owned operation: +1, then
		// -1 twice, ends one below the start.
		core.emphasizeAllDefects(lazy, 1);
		assertEquals(List.of(before.get(0) + 1, before.get(1) + 1), priorities());
		core.emphasizeAllDefects(lazy, -1);
		core.emphasizeAllDefects(lazy, -1);
		assertEquals(List.of(before.get(0) - 1, before.get(1) - 1), priorities());
	}

	@Test
	public void ignoringAllDefectsRecordsADecisionForEach() {
		core.ignoreAllDefects(lazy);
		// The second call must not add another decision: the class ends with the setup's decision
		// plus one ignore decision.
		core.ignoreAllDefects(lazy);
		for (IDefect defect : List.of(info(lazy).getDefects().get(0), info(operation).getDefects().get(0))) {
			assertTrue(defect.isIgnorable());
		}
		List<String> decisions = new ArrayList<String>();
		for (IDecision decision : info(lazy).getDecisions()) {
			decisions.add(decision.getName());
		}
		assertEquals(List.of("Inspect later", "Ignore the defect Lazy Class"), decisions);
		assertEquals("Ignore the defect Long Parameter List", info(operation).getDecisions().get(0).getName());
	}
}
