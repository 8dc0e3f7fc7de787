/*
 * Shows the defect list view's table over a freshly scanned model and checks its rows through the
 * view's own content provider, label provider, sorters and filter. Each test builds its own model
 * Shop, with Hub having no operations and Large having ten private ones; the tests expect a Lazy
 * Class defect on Hub and a Large Class defect on Large. The fields carry the viewer and model
 * from the before-method into the tests, and the shell is disposed after each.
 */
package de.fendedor.iese.modeldefectdetection.tests;

import static org.junit.Assert.assertEquals;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.provider.ViewContentProvider;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.provider.ViewLabelProvider;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter.DefectFilter;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter.NameSorter;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter.PrioSorter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.VisibilityKind;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The defect list view's table, as the view sets it up, over the defects the diagnoses found
 * (needs a display).
 */
public class DefectListViewTest {

	private Shell shell;
	private TableViewer viewer;
	private Model model;
	private Class hub;

	@BeforeClass
	public static void startCore() throws Exception {
		Core.start();
	}

	@Before
	public void showScannedModel() {
		model = Core.model();
		model.setName("Shop");
		hub = model.createOwnedClass("Hub", false);
		Class large = model.createOwnedClass("Large", false);
		for (int i = 0; i < 10; i++) {
			large.createOwnedOperation("work" + i, null, null).setVisibility(VisibilityKind.PRIVATE_LITERAL);
		}
		ModelDefectDetection.getDefault().scanElement(model);

		shell = new Shell(Display.getDefault());
		// Nine columns are created because the rows read label texts up to column index 8.
		Table table = new Table(shell, SWT.MULTI | SWT.FULL_SELECTION);
		for (int i = 0; i < 9; i++) {
			new TableColumn(table, SWT.LEFT);
		}
		viewer = new TableViewer(table);
		// The content provider gets the viewer itself, which lets it update the table when the
		// registry changes, as the filter test relies on.
		viewer.setContentProvider(new ViewContentProvider(viewer));
		viewer.setLabelProvider(new ViewLabelProvider());
		viewer.setInput(shell);
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	/**
	 * @return the given columns of the rows of this test's model, in table order
	 */
	private List<String> rows(int... columns) {
		List<String> rows = new ArrayList<String>();
		// Items whose defect belongs to another model are skipped, since models scanned by other
		// tests in the same run can appear in the same table; chosen columns are joined with " |
		// ", so columns 0 and 2 give "Large Class | Medium".
		for (TableItem item : viewer.getTable().getItems()) {
			if (((IDefect) item.getData()).getModelElement().getModel() == model) {
				StringBuilder row = new StringBuilder();
				for (int column : columns) {
					row.append(row.length() == 0 ? "" : " | ").append(item.getText(column));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/**
	 * The column and direction go on the table before the sorter, because setting a sorter
	 * re-sorts at once, and the same sorter classes give both orders, so the direction comes from
	 * the table.
	 */
	private void sortBy(int column, int direction) {
		viewer.getTable().setSortColumn(viewer.getTable().getColumn(column));
		viewer.getTable().setSortDirection(direction);
		viewer.setSorter(column == 2 ? new PrioSorter() : new NameSorter());
	}

	@Test
	public void everyDefectIsARowWithItsNamePrioritySeverityElementClassificationAndQuality() {
		sortBy(0, SWT.UP);
		assertEquals(List.of(
				"Large Class | Medium | Major | Large (Class) | Shop/Large | de.fendedor.iese.modeldefectdetection.diagnosis.largeclass | Understandability",
				"Lazy Class | High | Critical | Hub (Class) | Shop/Hub | de.fendedor.iese.modeldefectdetection.diagnosis.lazyclass | Understandability"),
				rows(0, 2, 3, 4, 6, 7, 8));
	}

	@Test
	public void rowsSortByNameOrPriorityInEitherDirection() {
		// Expected orders: descending by name puts Lazy before Large; by priority, UP puts the
		// High-priority Lazy Class first and DOWN the Medium-priority Large Class.
		sortBy(0, SWT.DOWN);
		assertEquals(List.of("Lazy Class", "Large Class"), rows(0));
		sortBy(2, SWT.UP);
		assertEquals(List.of("Lazy Class", "Large Class"), rows(0));
		sortBy(2, SWT.DOWN);
		assertEquals(List.of("Large Class", "Lazy Class"), rows(0));
	}

	@Test
	public void theFilterHidesTheDefectsAndTheTableFollowsTheRegistry() {
		DefectFilter filter = new DefectFilter();
		viewer.addFilter(filter);
		// With the filter installed, no row of this model remains.
		assertEquals(List.of(), rows(0));
		viewer.removeFilter(filter);

		// Removing Hub's meta information shows up in the table with no explicit refresh, leaving
		// only the Large Class row.
		ModelDefectDetection.getDefault().removeInElement(hub, 1);
		assertEquals(List.of("Large Class"), rows(0));

		// Once the view is closed, a change of the registry no longer reaches its table.
		shell.dispose();
		MetaInformationRegistry.getInstance(model).notifyAllMetaInformationContainmentChanged();
	}
}
