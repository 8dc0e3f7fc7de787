/*
 * Builds a model with one class of seven operations and one of four, scans it, and draws it in a
 * graphical viewer wired to the project's edit part factory, then inspects the edit part tree. The
 * test expects only the seven-operation class to be annotated. It then toggles annotation
 * visualization and re-notifies the registry to see the diagram follow, clicks a marker to check
 * the meta-information tree, and finally removes the class's meta information to see the
 * annotation go. The shell field lets the after-method dispose the widgets whether or not an
 * assertion fails.
 */
package de.fendedor.iese.modeldefectdetection.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.ClassEditPartFactory;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableClassEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.MarkerEditPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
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

	/**
	 * Set only once the test has created its widgets; stays null if the test fails earlier, hence
	 * the null check on disposal.
	 */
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

	/**
	 * Depth-first search over child edit parts: true as soon as a descendant at any depth is an
	 * AnnotationEditPart, false for an edit part with no children.
	 */
	private static boolean hasAnnotation(EditPart editPart) {
		for (Object child : editPart.getChildren()) {
			if (child instanceof AnnotationEditPart || hasAnnotation((EditPart) child)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans every registered edit part and matches by identity against the model element, so a
	 * class drawn by any other edit part type is not found and the test fails with the class name.
	 */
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
		// Large gets work0 to work6, seven operations, while Clean gets work0 to work3, four; the
		// assertions below expect only Large to carry an annotation.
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
		// The factory must be set before setContents, which asks the factory for the edit part of
		// the diagram built from the model.
		viewer.setEditPartFactory(configuration.getEditPartFactory());
		viewer.setContents(new ClassDiagramBuilder().build(model));
		viewer.getControl().setSize(1000, 800);

		assertTrue(hasAnnotation(editPartOf(viewer, large)));
		assertFalse(hasAnnotation(editPartOf(viewer, clean)));

		// Hiding annotations reaches the diagram only once the registry notifies its listeners, so
		// each toggle is followed by a containment notification; the finally block restores the
		// setting on the shared core object even if the assertion fails.
		ModelDefectDetection.getDefault().setAnnotationVisualizationEnabled(false);
		try {
			MetaInformationRegistry.getInstance(model).notifyAllMetaInformationContainmentChanged();
			assertFalse(hasAnnotation(editPartOf(viewer, large)));
		} finally {
			ModelDefectDetection.getDefault().setAnnotationVisualizationEnabled(true);
		}
		MetaInformationRegistry.getInstance(model).notifyAllMetaInformationContainmentChanged();
		assertTrue(hasAnnotation(editPartOf(viewer, large)));

		// A left click on a marker opens the tree of its meta information; while another element joins
		// the selection the marker keeps that one tree.
		((GraphicalEditPart) viewer.getRootEditPart()).getFigure().getUpdateManager().performUpdate();
		// The update manager has just laid out the figures, so the marker's bounds are valid here;
		// if several markers exist, the loop keeps the last one found.
		MarkerEditPart marker = null;
		for (Object each : viewer.getEditPartRegistry().values()) {
			if (each instanceof MarkerEditPart) {
				marker = (MarkerEditPart) each;
			}
		}
		// The centre is in the figure's own coordinates; translateToAbsolute turns it into the
		// control's coordinates that a mouse event carries.
		Point center = marker.getFigure().getBounds().getCenter();
		marker.getFigure().translateToAbsolute(center);
		Event press = new Event();
		press.button = 1;
		press.x = center.x;
		press.y = center.y;
		// A button-1 MouseDown sent straight to the control acts as a left click at the marker's
		// centre.
		viewer.getControl().notifyListeners(SWT.MouseDown, press);
		viewer.select(marker);
		viewer.appendSelection(editPartOf(viewer, clean));
		// Only direct children of the viewer's control are counted, so exactly one Tree means the
		// click opened one tree and the later selection change added none.
		int trees = 0;
		for (Control child : ((Composite) viewer.getControl()).getChildren()) {
			trees += child instanceof Tree ? 1 : 0;
		}
		assertEquals(1, trees);

		// After removal with this mask, the annotation is expected to disappear without any
		// notification from the test.
		ModelDefectDetection.getDefault().removeInElement(large, 63);
		assertFalse(hasAnnotation(editPartOf(viewer, large)));
	}
}
