package de.fendedor.iese.modeldefectdetection.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.ClassEditPartFactory;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableClassEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotationEditPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.topcased.modeler.editor.ClassDiagramBuilder;
import org.topcased.modeler.editor.IConfiguration;
import org.topcased.modeler.editor.ModelerGraphicalViewer;
import org.topcased.modeler.uml.editor.UMLEditor;

/**
 * The class diagram drawn with the project's ClassEditPartFactory in the editor's viewer carries the
 * annotations of the defective elements (needs a display).
 */
public class ClassDiagramTest {

	private Shell shell;

	@BeforeClass
	public static void startCore() throws Exception {
		Core.start();
	}

	@After
	public void closeShell() {
		if (shell != null) {
			shell.dispose();
		}
	}

	private static boolean hasAnnotation(EditPart editPart) {
		for (Object child : editPart.getChildren()) {
			if (child instanceof AnnotationEditPart || hasAnnotation((EditPart) child)) {
				return true;
			}
		}
		return false;
	}

	private EditPart editPartOf(ModelerGraphicalViewer viewer, Class cls) {
		for (Object each : viewer.getEditPartRegistry().values()) {
			if (each instanceof AnnotatableClassEditPart && ((AnnotatableClassEditPart) each).getEObject() == cls) {
				return (EditPart) each;
			}
		}
		throw new AssertionError("no edit part of " + cls.getName());
	}

	@Test
	public void onlyTheDefectiveClassCarriesAnAnnotationWhileAnnotationsAreShown() throws Exception {
		Model model = Core.model();
		Class large = model.createOwnedClass("Large", false);
		Class clean = model.createOwnedClass("Clean", false);
		for (int i = 0; i < 7; i++) {
			large.createOwnedOperation("work" + i, null, null);
			if (i < 4) {
				clean.createOwnedOperation("work" + i, null, null);
			}
		}
		ModelDefectDetection.getDefault().scanElement(model);

		// The class diagram configuration of 023 registers adapters with the running platform when it
		// is created, so its edit part factory is used directly here.
		final IConfiguration configuration = new org.topcased.modeler.uml.classdiagram.ClassConfiguration() {
			public EditPartFactory getEditPartFactory() {
				return new ClassEditPartFactory();
			}
		};
		UMLEditor editor = new UMLEditor() {
			public IConfiguration getActiveConfiguration() {
				return configuration;
			}
		};
		shell = new Shell(Display.getDefault());
		ModelerGraphicalViewer viewer = new ModelerGraphicalViewer(editor);
		viewer.createControl(shell);
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(configuration.getEditPartFactory());
		viewer.setContents(new ClassDiagramBuilder().build(model));

		assertTrue(hasAnnotation(editPartOf(viewer, large)));
		assertFalse(hasAnnotation(editPartOf(viewer, clean)));

		ModelDefectDetection.getDefault().setAnnotationVisualizationEnabled(false);
		try {
			MetaInformationRegistry.getInstance(model).notifyAllMetaInformationContainmentChanged();
			assertFalse(hasAnnotation(editPartOf(viewer, large)));
		} finally {
			ModelDefectDetection.getDefault().setAnnotationVisualizationEnabled(true);
		}
		MetaInformationRegistry.getInstance(model).notifyAllMetaInformationContainmentChanged();
		assertTrue(hasAnnotation(editPartOf(viewer, large)));

		ModelDefectDetection.getDefault().removeInElement(large, 63);
		assertFalse(hasAnnotation(editPartOf(viewer, large)));
	}
}
