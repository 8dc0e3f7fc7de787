/*
 * Tests eleven analysis plug-ins, each on a small UML model whose elements are added to the class
 * "Customer" inside the model from Core. Each test adds attributes, operations or relationships
 * and runs one plug-in through measure. It then compares the integer that plug-in reports with a
 * count worked out by hand. Core.start runs once before any test. The last test gives the model
 * itself to every plug-in and expects a null result and a warning in the log.
 */
package de.fendedor.iese.modeldefectdetection.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.fendedor.iese.modeldefectdetection.analysis.noa.NOA;
import de.fendedor.iese.modeldefectdetection.analysis.noactions.NumberOfActions;
import de.fendedor.iese.modeldefectdetection.analysis.nocomments.NOComments;
import de.fendedor.iese.modeldefectdetection.analysis.nogo.NOGO;
import de.fendedor.iese.modeldefectdetection.analysis.noir.NOIR;
import de.fendedor.iese.modeldefectdetection.analysis.noo.NOO;
import de.fendedor.iese.modeldefectdetection.analysis.nop.NOP;
import de.fendedor.iese.modeldefectdetection.analysis.nopa.NOPA;
import de.fendedor.iese.modeldefectdetection.analysis.nopo.NOPO;
import de.fendedor.iese.modeldefectdetection.analysis.norelationships.NORelationships;
import de.fendedor.iese.modeldefectdetection.analysis.noso.NOSO;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Activity;
import org.eclipse.uml2.uml.AggregationKind;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.ParameterDirectionKind;
import org.eclipse.uml2.uml.SequenceNode;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.VisibilityKind;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each analysis plug-in measured on a small model.
 */
public class AnalysisPluginsTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so these two initializers run again
	 * for every test and one test's elements do not reach the next.
	 */
	private Model model = Core.model();
	private Class cls = model.createOwnedClass("Customer", false);

	@BeforeClass
	public static void startCore() throws Exception {
		Core.start();
	}

	/**
	 * Fails the test if the result does not carry the plug-in's extension id; the cast expects an
	 * Integer, so any other result type fails with a ClassCastException.
	 */
	private static int measure(ModelAnalysisPlugin plugin, Element element) {
		IAnalysisResult result = plugin.analyze(element);
		assertEquals(plugin.getExtensionId(), result.getAnalysisPluginId());
		return (Integer) result.getResult();
	}

	/**
	 * Null names and types give an operation with no parameters, owned by cls, so tests can add
	 * operations to the class under measure in one call.
	 */
	private Operation operation(String name, VisibilityKind visibility) {
		Operation operation = cls.createOwnedOperation(name, null, null);
		operation.setVisibility(visibility);
		return operation;
	}

	@Test
	public void noaCountsOwnedAttributes() {
		cls.createOwnedAttribute("name", null);
		cls.createOwnedAttribute("age", null);
		assertEquals(2, measure(new NOA(), cls));
	}

	@Test
	public void numberOfActionsCountsTheCodeBlockOfTheMethodBody() {
		Operation operation = operation("run", VisibilityKind.PUBLIC_LITERAL);
		Activity activity = (Activity) cls.createOwnedBehavior("runBody", UMLPackage.Literals.ACTIVITY);
		// The activity becomes the operation's method through its specification; the three actions
		// sit two levels down, in "CodeBlock" inside "MethodBody", and the operation "idle" has no
		// activity at all, hence 0.
		activity.setSpecification(operation);
		SequenceNode body = (SequenceNode) activity.createOwnedNode("MethodBody", UMLPackage.Literals.SEQUENCE_NODE);
		SequenceNode block = (SequenceNode) body.createNode("CodeBlock", UMLPackage.Literals.SEQUENCE_NODE);
		for (int i = 0; i < 3; i++) {
			block.createExecutableNode("a" + i, UMLPackage.Literals.OPAQUE_ACTION);
		}
		assertEquals(3, measure(new NumberOfActions(), operation));
		assertEquals(0, measure(new NumberOfActions(), operation("idle", VisibilityKind.PUBLIC_LITERAL)));
	}

	@Test
	public void noCommentsCountsNonBlankLines() {
		Comment comment = cls.createOwnedComment();
		// The body splits into four lines, "first", "second", "" and "third"; the empty one is not
		// counted, giving 3, and a comment with no body set gives 0.
		comment.setBody("first\nsecond\n\nthird");
		assertEquals(3, measure(new NOComments(), comment));
		assertEquals(0, measure(new NOComments(), cls.createOwnedComment()));
	}

	@Test
	public void nogoCountsGettersOfOwnedAttributes() {
		cls.createOwnedAttribute("name", null);
		cls.createOwnedAttribute("userName", null);
		// "getName" and "getUserName" match the attributes "name" and "userName"; "getAge" has no
		// attribute and "setName" is not a getter, so 2.
		operation("getName", VisibilityKind.PUBLIC_LITERAL);
		operation("getUserName", VisibilityKind.PUBLIC_LITERAL);
		operation("getAge", VisibilityKind.PUBLIC_LITERAL);
		operation("setName", VisibilityKind.PUBLIC_LITERAL);
		assertEquals(2, measure(new NOGO(), cls));
	}

	@Test
	public void noirCountsSuperclassesAndInterfaces() {
		// One generalization plus one interface realization gives 2.
		cls.createGeneralization(model.createOwnedClass("Person", false));
		Interface payer = model.createOwnedInterface("Payer");
		cls.createInterfaceRealization("realizes", payer);
		assertEquals(2, measure(new NOIR(), cls));
	}

	@Test
	public void nooCountsOwnedOperations() {
		operation("a", VisibilityKind.PUBLIC_LITERAL);
		operation("b", VisibilityKind.PRIVATE_LITERAL);
		assertEquals(2, measure(new NOO(), cls));
	}

	@Test
	public void nopLeavesOutTheReturnValue() {
		EList<String> names = new BasicEList<String>();
		names.add("a");
		names.add("b");
		EList<Type> types = new BasicEList<Type>();
		types.add(null);
		types.add(null);
		// Passing cls as the return type adds a third parameter with direction return, which the
		// two assertions below confirm before NOP is expected to leave it out.
		Operation operation = cls.createOwnedOperation("add", names, types, cls);
		assertEquals(3, operation.getOwnedParameters().size());
		assertEquals(ParameterDirectionKind.RETURN_LITERAL, operation.getReturnResult().getDirection());
		assertEquals(2, measure(new NOP(), operation));
	}

	@Test
	public void nopaCountsPublicWritableAttributes() {
		cls.createOwnedAttribute("open", null).setVisibility(VisibilityKind.PUBLIC_LITERAL);
		cls.createOwnedAttribute("hidden", null).setVisibility(VisibilityKind.PRIVATE_LITERAL);
		// "hidden" is private and "constant" is read-only, so only "open" counts.
		org.eclipse.uml2.uml.Property constant = cls.createOwnedAttribute("constant", null);
		constant.setVisibility(VisibilityKind.PUBLIC_LITERAL);
		constant.setIsReadOnly(true);
		assertEquals(1, measure(new NOPA(), cls));
	}

	@Test
	public void nopoCountsPublicOperations() {
		operation("a", VisibilityKind.PUBLIC_LITERAL);
		operation("b", VisibilityKind.PRIVATE_LITERAL);
		operation("c", VisibilityKind.PUBLIC_LITERAL);
		assertEquals(2, measure(new NOPO(), cls));
	}

	@Test
	public void noRelationshipsCountsAssociationsAndIncomingRelationships() {
		Class order = model.createOwnedClass("Order", false);
		cls.createAssociation(true, AggregationKind.NONE_LITERAL, "orders", 0, -1, order, true,
				AggregationKind.NONE_LITERAL, "customer", 1, 1);
		// The association and the generalization from "Vip" to cls make the expected 2; the
		// dependency from cls to "Order" is outgoing and does not add to it.
		model.createOwnedClass("Vip", false).createGeneralization(cls);
		cls.createDependency(order);
		assertEquals(2, measure(new NORelationships(), cls));
	}

	@Test
	public void nosoCountsSettersOfOwnedAttributes() {
		cls.createOwnedAttribute("size", null);
		cls.createOwnedAttribute("firstName", null);
		operation("setSize", VisibilityKind.PUBLIC_LITERAL);
		operation("setFirstName", VisibilityKind.PUBLIC_LITERAL);
		// "setColor" has no matching attribute, so only the two other setters count.
		operation("setColor", VisibilityKind.PUBLIC_LITERAL);
		assertEquals(2, measure(new NOSO(), cls));
	}

	@Test
	public void anElementOfTheWrongTypeGivesNullAndAWarning() {
		ModelAnalysisPlugin[] plugins = { new NOA(), new NumberOfActions(), new NOComments(), new NOGO(), new NOIR(),
				new NOO(), new NOP(), new NOPA(), new NOPO(), new NORelationships(), new NOSO() };
		for (ModelAnalysisPlugin plugin : plugins) {
			IAnalysisResult[] result = new IAnalysisResult[1];
			// The result goes into a one-element array because a lambda can only capture
			// effectively final locals; the extension id is the assertion message, so a failure
			// names the plug-in.
			String log = Core.logOf(() -> result[0] = plugin.analyze(model));
			assertNull(plugin.getExtensionId(), result[0]);
			assertTrue(log, log.contains("WARNING") && log.contains(plugin.getExtensionId() + " retrieved element with wrong type"));
		}
	}
}
