/*
 * Runs the full scan over a sample model loaded from disk and over models built in code, and reads
 * the defect names back from the registry of each element's model. The first test fixes the whole
 * defect map of the sample; the second shows that scanning twice gives the same defects and that a
 * context attached to a class suppresses one diagnosis on the next scan.
 */
package de.fendedor.iese.modeldefectdetection.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.AggregationKind;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The scan runs the registered plug-ins over a model and keeps their defects in its registry.
 */
public class ScanTest {

	@BeforeClass
	public static void startCore() throws Exception {
		Core.start();
	}

	/**
	 * Returns the defect names in the order the meta information holds them, or an empty list when
	 * the element has none, so clean elements need no special case.
	 */
	static List<String> defects(Element element) {
		List<String> names = new ArrayList<String>();
		IQualityMetaInformation information = (IQualityMetaInformation) MetaInformationRegistry.getInstance(element)
				.getMetaInformation(element);
		if (information != null) {
			for (IDefect defect : information.getDefects()) {
				names.add(defect.getName());
			}
		}
		return names;
	}

	static Model load(String path) {
		ResourceSet resourceSet = new ResourceSetImpl();
		// On a plain classpath nothing registers the UML package or the .uml resource factory, so
		// both are put on this resource set before loading.
		resourceSet.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UMLResource.FILE_EXTENSION,
				UMLResource.Factory.INSTANCE);
		// The path is made absolute for a file URI; the first root object is taken as the model,
		// and the call throws if the file cannot be loaded or that root is not a Model.
		return (Model) resourceSet.getResource(URI.createFileURI(new File(path).getAbsolutePath()), true).getContents().get(0);
	}

	@Test
	public void theSampleModelHasTheDefectsItsThresholdsImply() {
		Model shop = load("../stubs/sample/shop.uml");
		ModelDefectDetection.getDefault().scanElement(shop);
		// A TreeMap keys the defects by element name, so the string is in alphabetical order;
		// unnamed elements such as comments are keyed by their EClass name, and a later element
		// with the same key replaces an earlier one.
		Map<String, List<String>> found = new TreeMap<String, List<String>>();
		for (Element element : shop.allOwnedElements()) {
			if (!defects(element).isEmpty()) {
				found.put(element instanceof NamedElement ? ((NamedElement) element).getName() : element.eClass().getName(),
						defects(element));
			}
		}
		// Every diagnosis finds its defect; Order, Product and RushOrder are clean.
		assertEquals("{Comment=[Comments], Customer=[Indecent Exposure, Lazy Class, Data Class], Inventory=[Clingy Class], "
				+ "Invoice=[Lazy Class], OrderController=[Indecent Exposure, Large Class], Payment=[Lazy Class], Supplier=[Lazy Class], "
				+ "Warehouse=[Lazy Class], placeOrder=[Long Parameter List], processOrder=[Long Method], "
				+ "processOrderBody=[Lazy Class]}", found.toString());
	}

	@Test
	public void aClassWithSevenRelationshipsIsClingyUntilAContextBlocksIt() {
		Model model = Core.model();
		Class hub = model.createOwnedClass("Hub", false);
		for (int i = 0; i < 7; i++) {
			// Each call links Hub to a new class Spoke0 to Spoke6 by an association with both ends
			// navigable, seven in all.
			hub.createAssociation(true, AggregationKind.NONE_LITERAL, "hub", 1, 1, model.createOwnedClass("Spoke" + i, false),
					true, AggregationKind.NONE_LITERAL, "spoke" + i, 1, 1);
		}
		Class small = model.createOwnedClass("Small", false);
		for (int i = 0; i < 4; i++) {
			small.createOwnedOperation("work" + i, null, null);
		}

		// Seven public attributes and no operations: also a Data Class, indecently exposed and lazy.
		List<String> expected = List.of("Indecent Exposure", "Lazy Class", "Data Class", "Clingy Class");
		ModelDefectDetection.getDefault().scanElement(model);
		assertEquals(expected, defects(hub));
		// Small's four operations give no defect, so it gets no meta information at all.
		assertNull(MetaInformationRegistry.getInstance(model).getMetaInformation(small));

		// A second scan must give the same list, not a doubled one.
		ModelDefectDetection.getDefault().scanElement(model);
		assertEquals(expected, defects(hub));

		Context facade = new Context();
		facade.setName("Facade Class");
		facade.setModelElement(hub);
		// Once the context named Facade Class is on Hub, the rescan is expected to drop only
		// Clingy Class and keep the other three.
		ModelDefectDetection.getDefault().insertContext(hub, facade);
		ModelDefectDetection.getDefault().scanElement(model);
		assertEquals(List.of("Indecent Exposure", "Lazy Class", "Data Class"), defects(hub));
	}
}
