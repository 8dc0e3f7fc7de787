package de.fendedor.iese.modeldefectdetection.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Context;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.AggregationKind;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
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

	@Test
	public void aClassWithSevenRelationshipsIsClingyUntilAContextBlocksIt() {
		Model model = Core.model();
		Class hub = model.createOwnedClass("Hub", false);
		for (int i = 0; i < 7; i++) {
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
		assertNull(MetaInformationRegistry.getInstance(model).getMetaInformation(small));

		ModelDefectDetection.getDefault().scanElement(model);
		assertEquals(expected, defects(hub));

		Context facade = new Context();
		facade.setName("Facade Class");
		facade.setModelElement(hub);
		MetaInformationRegistry.getInstance(model).getQualityMetaInformation(hub).getContexts().add(facade);
		ModelDefectDetection.getDefault().scanElement(model);
		assertEquals(List.of("Indecent Exposure", "Lazy Class", "Data Class"), defects(hub));
	}
}
