/*
 * Shows the meta information of UML models (defects, decisions and contexts) as rows of a
 * nine-column table inside an Eclipse view, and offers toolbar, pull-down and context-menu actions
 * over those rows. createPartControl builds everything in a fixed order: the table, the column
 * sort listener, the columns, the TableViewer with its content and label providers, the actions,
 * the menus, and last the sorters and the filter. The inner action classes share the view's table,
 * viewer, column and action fields. The navigation actions go from a row to its model element in
 * an open Modeler editor. The AbstractInfoAction subclasses edit a row's defect and write it back
 * through the MetaInformationRegistry of the element's model.
 */
package de.fendedor.iese.modeldefectdetection.views.defectlistview;

import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDecision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Decision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.provider.ViewContentProvider;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.provider.ViewLabelProvider;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter.DefectFilter;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter.NameSorter;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter.PrioSorter;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.topcased.modeler.di.model.internal.impl.EMFSemanticModelBridgeImpl;
import org.topcased.modeler.editor.Modeler;

public class DefectListView extends ViewPart {

	private TableViewer viewer;
	private Table table;
	private TableLayout layout;

	/**
	 * Created by createColumns in display order. The sort listener compares the clicked column
	 * against column2 and column3 by identity to pick a sorter, and RefreshAction packs each of
	 * them.
	 */
	public TableColumn column0;
	public TableColumn column1;
	public TableColumn column2;
	public TableColumn column3;
	public TableColumn column4;
	public TableColumn column5;
	public TableColumn column6;
	public TableColumn column7;
	public TableColumn column8;

	private Action refreshAction;
	private Action sortByNameAction;
	private Action sortByPriorityAction;
	private Action doubleClickAction;
	private Action singleClickAction;
	private Action nextInfoAction;
	private Action previousInfoAction;

	private Action removeAction;
	private Action ignoreAction;
	private Action emphasizeAction;
	private Action deemphasizeAction;
	private Action inspectLaterAction;
	private Action contextAction;
	private Action setSeverityAction;

	private MenuManager priorityMenu;
	private Action increasePriorityAction;
	private Action decreasePriorityAction;
	private MenuManager severityMenu;
	private Action increaseSeverityAction;
	private Action decreaseSeverityAction;

	private Action filterDefectsAction;
	private Action filterDecisionsAction;
	private Action filterContextsAction;

	/**
	 * Created at the end of createPartControl. The actions and the sort listener read these fields
	 * only when they run, so the fields are set before any user event can reach them.
	 */
	private ViewerSorter nameSorter;
	private ViewerSorter prioSorter;
	private ViewerFilter defectFilter;

	/**
	 * Shared by all nine columns, so it must exist before createColumns attaches it.
	 */
	private Listener sortListener;

	/**
	 * The constructor.
	 */
	public DefectListView() {
	}

	private final class RefreshAction extends Action {
		public RefreshAction() {
			super();
			setText("Refresh View");
			setToolTipText("Refreshes and re-layouts the view");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().
					getDescriptor(DefectViewActivator.VIEW_ICON));
		}

		@Override
		public void run() {
			// Refresh comes first so that the packed widths fit the current rows; pack then sizes
			// each column to its header and cell text.
			viewer.refresh();
			column0.pack();
			column1.pack();
			column2.pack();
			column3.pack();
			column4.pack();
			column5.pack();
			column6.pack();
			column7.pack();
			column8.pack();
		}
	}

	private final class SortByNameAction extends Action {

		public SortByNameAction() {
			super();
			setToolTipText("Sort defects by name");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.NAME_MODE));
		}

		private SortByNameAction(String text, int style) {
			super(text, style);
			setToolTipText("Sort defects by name");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.NAME_MODE));
		}

		@Override
		public void run() {
			// With the AS_CHECK_BOX style, JFace has already flipped the check state before run is
			// called, so both checks are set explicitly. Clicking the active sort again keeps it
			// checked instead of leaving neither checked, and the two actions behave like a radio
			// pair.
			viewer.setSorter(nameSorter);
			sortByNameAction.setChecked(true);
			sortByPriorityAction.setChecked(false);
		}
	}

	private final class SortByPriorityAction extends Action {
		/* constructor */
		public SortByPriorityAction() {
			super();
			setToolTipText("Sort defects by priority");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.PRIO_MODE));
		}

		private SortByPriorityAction(String text, int style) {
			super(text, style);
			setToolTipText("Sort defects by priority");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.PRIO_MODE));
		}

		/* run */
		@Override
		public void run() {
			// Mirror of SortByNameAction.run with the roles swapped.
			viewer.setSorter(prioSorter);
			sortByNameAction.setChecked(false);
			sortByPriorityAction.setChecked(true);
		}
	}

	private final class FilterDefectsAction extends Action {

		public FilterDefectsAction() {
			super();
			setToolTipText("Hide defects");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.FILTER_DEFECTS_ON));
		}

		private FilterDefectsAction(String text, int style) {
			super(text, style);
			setToolTipText("Hide defects");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.FILTER_DEFECTS_ON));
		}

		@Override
		public void run() {
			// The click has already toggled the check state, so checked means the filter is now
			// wanted.
			if (isChecked()) {
				viewer.addFilter(defectFilter);
			} else {
				viewer.removeFilter(defectFilter);
			}
		}
	}

	/**
	 * Moves the table selection one row down, wrapping to the top, and reveals the new row's
	 * element in the Modeler editor whose active diagram belongs to the same model.
	 */
	private final class NextInfoAction extends Action {
		public NextInfoAction() {
			super();
			setText("Next");
			setToolTipText("Go to next element");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.NEXT_INFO));
		}

		@Override
		public void run() {
			// With no selection, getSelectionIndex is -1, so next becomes 0 and the first row is
			// chosen. From the last of 5 rows (index 4), next is 5, which equals the item count
			// and wraps to 0.
			int next = table.getSelectionIndex() + 1;
			if (table.getItemCount() <= next) {
				next = 0;
			}
			table.setSelection(next);

			// The new row is read back through the viewer, which maps the selected table item to
			// the meta information object the content provider supplied.
			ISelection sel = viewer.getSelection();
			// Any meta information of a row leads to its element; an empty table selects none.
			IMetaInformation info = (IMetaInformation) ((IStructuredSelection) sel)
					.getFirstElement();
			if (info == null) {
				return;
			}
			Element elem = info.getModelElement();
			// The containing model is what identifies the matching editor below.
			Model model = elem.getModel();

			IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();

			// Editors are scanned in the order the page returns them, and the first match wins.
			// getPart(false) does not restore editors that are not yet loaded; it yields null for
			// them, which fails the instanceof test, so such editors are skipped.
			for (IEditorReference editorRef : page
					.getEditorReferences()) {
				IWorkbenchPart part = editorRef.getPart(false);
				if (part instanceof Modeler) {
					Modeler editor = (Modeler) part;
					// The editor's model is taken from the semantic element behind its active
					// diagram, so only the diagram currently shown in each editor is considered.
					Model diaModel = ((Element) ((EMFSemanticModelBridgeImpl) editor
							.getDiagrams().getActiveDiagram()
							.getSemanticModel()).getElement())
							.getModel();
					// Models are compared by their EMF URIs, not by object identity. If no editor
					// matches, the row stays selected but nothing is revealed.
					if (EcoreUtil.getURI(model).equals(EcoreUtil.getURI(diaModel))) {
						// The part is activated first, and then gotoEObject is called on the same
						// editor.
						page.activate(part);
						editor.gotoEObject(elem);
						return;
					}
				}
			}
		}
	}

	private final class PreviousInfoAction extends Action {

		public PreviousInfoAction() {
			super();
			setText("Previous");
			setToolTipText("Go to previous element");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.PREV_INFO));
		}

		@Override
		public void run() {
			// From no selection (-1), previous is -2 and wraps to the last row. From the first row
			// it wraps the same way, for example to index 4 in a table of 5 rows.
			int previous = table.getSelectionIndex() - 1;
			if (0 > previous) {
				previous = table.getItemCount() - 1;
			}
			table.setSelection(previous);

			ISelection sel = viewer.getSelection();
			IMetaInformation info = (IMetaInformation) ((IStructuredSelection) sel)
					.getFirstElement();
			if (info == null) {
				return;
			}
			Element elem = info.getModelElement();
			Model model = elem.getModel();

			IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();

			for (IEditorReference editorRef : page
					.getEditorReferences()) {
				IWorkbenchPart part = editorRef.getPart(false);
				if (part instanceof Modeler) {
					Modeler editor = (Modeler) part;
					Model diaModel = ((Element) ((EMFSemanticModelBridgeImpl) editor
							.getDiagrams().getActiveDiagram()
							.getSemanticModel()).getElement())
							.getModel();
					if (EcoreUtil.getURI(model).equals(EcoreUtil.getURI(diaModel))) {
						page.activate(part);
						editor.gotoEObject(elem);
						return;
					}
				}
			}
		}
	}

	/**
	 * Reveals the selected row's element in the same way as the next and previous actions, but
	 * without moving the selection.
	 */
	private final class DoubleClickAction extends Action {

		@Override
		public void runWithEvent(Event event) {
			super.runWithEvent(event);
		}

		@Override
		public void run() {

			ISelection sel = viewer.getSelection();
			IMetaInformation info = (IMetaInformation) ((IStructuredSelection) sel)
					.getFirstElement();
			Element elem = info.getModelElement();
			Model model = elem.getModel();

			IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();

			for (IEditorReference editorRef : page
					.getEditorReferences()) {
				IWorkbenchPart part = editorRef.getPart(false);
				if (part instanceof Modeler) {
					Modeler editor = (Modeler) part;
					Model diaModel = ((Element) ((EMFSemanticModelBridgeImpl) editor
							.getDiagrams().getActiveDiagram()
							.getSemanticModel()).getElement())
							.getModel();
					if (EcoreUtil.getURI(model).equals(EcoreUtil.getURI(diaModel))) {
						page.activate(part);
						editor.gotoEObject(elem);
						return;
					}
				}
			}
		}
	}

	/**
	 * Shows an information dialog naming the first selected object; hookSingleClickAction runs it
	 * for every non-empty selection change.
	 */
	private final class SingleClickAction extends Action {

		@Override
		public void run() {
			ISelection sel = viewer.getSelection();
			Object obj = ((IStructuredSelection) sel).getFirstElement();
			showMessage("Single-click detected on " + obj.toString());
		}
	}

	/**
	 * Base class for the context-menu actions that change the selected row's meta-information.
	 * initMetaInfo must run before the fields are used, and persistChange saves the result.
	 */
	private abstract class AbstractInfoAction extends Action {
		/**
		 * Filled by initMetaInfo on each run and kept between runs. A later run with no selection
		 * leaves the old values here, but persistChange then returns before using them.
		 */
		protected MetaInformationRegistry registry;
		/**
		 * The registry's record for the whole element, whose defect, context and decision lists
		 * are edited and saved. metaInfo is the single row entry that RemoveAction takes out of
		 * those lists.
		 */
		protected IQualityMetaInformation elementMetaInfo;
		protected Element element;
		protected Model model;
		protected IMetaInformation metaInfo;

		/**
		 * Reads the row at the table's selection index and resolves the registry for that
		 * element's model. With nothing selected the index is -1: metaInfo is null, so the action
		 * changes nothing and persistChange saves nothing.
		 */
		protected void initMetaInfo() {
			// Only one index is read, so with several rows selected only one of them is acted on.
			metaInfo = table.getSelectionIndex() < 0 ? null : ((IMetaInformation) table.getItem(
					table.getSelectionIndex()).getData());
			if (metaInfo == null) {
				return;
			}

			element = metaInfo.getModelElement();
			model = element.getModel();
			// The registry is looked up by the element's model, so rows of different models write
			// to different registries.
			registry = MetaInformationRegistry.getInstance(model);

			elementMetaInfo = (IQualityMetaInformation) registry
					.getMetaInformation(element);
		}

		/**
		 * Writes the edited meta information back through the registry and then notifies listeners, so
		 * other views see the change. Every subclass calls this last, after mutating the meta information
		 * or the defect it holds.
		 */
		protected void persistChange() {
			if (metaInfo == null) {
				return;
			}
			registry.setMetaInformation(elementMetaInfo, true);
			registry.notifyAllMetaInformationContainmentChanged();
		}
	}

	/**
	 * Deletes the selected row's entry from the element's meta information and saves the result.
	 */
	private final class RemoveAction extends AbstractInfoAction {
		public RemoveAction() {
			super();
			setText("Remove");
			setToolTipText("Remove from model");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.REMOVE));
		}

		@Override
		public void run() {
			initMetaInfo();
			// Each type test stands alone rather than as an else-if, so an object implementing
			// more than one of the interfaces is removed from each matching list. A null metaInfo
			// fails all three tests.
			if (metaInfo instanceof IDefect) {
				elementMetaInfo.getDefects().remove(metaInfo);
			}
			if (metaInfo instanceof IContext) {
				elementMetaInfo.getContexts().remove(metaInfo);
			}
			if (metaInfo instanceof IDecision) {
				elementMetaInfo.getDecisions().remove(metaInfo);
			}
			persistChange();
		}
	}

	/**
	 * Toggles whether the selected defect is ignored and keeps a matching decision in step:
	 * ignoring adds the decision, un-ignoring removes it.
	 */
	private final class IgnoreAction extends AbstractInfoAction {

		public IgnoreAction() {
			super();
			setText("Ignore");
			setToolTipText("Hide in presentation");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.IGNORE));
		}

		@Override
		public void run() {
			initMetaInfo();

			// Rows that are contexts or decisions pass through unchanged, though persistChange
			// still saves the element's meta information.
			if (metaInfo instanceof IDefect) {
				Defect defect = (Defect) metaInfo;
				// isIgnorable selects the branch. When it returns true, the defect is un-ignored
				// and its decision removed; otherwise the defect is ignored and a decision is
				// added.
				if (defect.isIgnorable()) {
					defect.setIgnored(false);
					Iterator<IDecision> decisionIterator = elementMetaInfo
							.getDecisions().iterator();
					IDecision decision;
					while (decisionIterator.hasNext()) {
						decision = decisionIterator.next();
						// The decision is found only by its name, so this text must equal the one
						// built in the else branch; for a defect named X, both read "Ignore the
						// defect X". Renaming the defect between two runs leaves the old decision
						// unmatched.
						if (decision.getName().equals(
								"Ignore the defect "
										+ defect.getName())) {
							elementMetaInfo.getDecisions().remove(
									decision);
							// Stops after the first match, so the iterator is not advanced again
							// after the list was changed directly.
							break;
						}
					}
				} else {
					defect.setIgnored(true);
					// The new decision points at the same model element as the defect, so it lands
					// in the element's meta information that persistChange saves.
					Decision decision = new Decision();
					decision
							.setPluginId("de.fendedor.iese.modeldefectdetection.menus");
					decision.setModelElement(element);
					decision
							.setName("Ignore the defect "
									+ defect.getName());
					decision
							.setDescription("This decision results in ignoring the defect "
									+ defect.getName());
					decision
							.setIconPath("icons/Decide_Checked.png");
					elementMetaInfo.getDecisions().add(decision);
				}
			}
			if (metaInfo instanceof IContext) {
			}
			if (metaInfo instanceof IDecision) {
			}
			persistChange();
		}

	}

	private final class EmphasizeAction extends AbstractInfoAction {

		@Override
		public void run() {
			// TODO to be implemented
		}
	}

	private final class DeemphasizeAction extends AbstractInfoAction {

		@Override
		public void run() {
			// TODO to be implemented
		}
	}

	private final class InspectLaterAction extends AbstractInfoAction {

		@Override
		public void run() {
			// TODO to be implemented
		}
	}

	private final class ContextAction extends AbstractInfoAction {
		/*
		 * TODO implement setting context
		 */
		@Override
		public void run() {
			// TODO to be implemented
		}
	}

	/**
	 * Raises the selected defect's severity by one step, capped at the last index of
	 * IDefect.severityNames.
	 */
	private final class IncreaseSeverityAction extends AbstractInfoAction {

		/* constructor */
		public IncreaseSeverityAction() {
			super();
			setText("Increase Severity");
			setToolTipText("Increase severity of this defect by one");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.IN_SEVERITY));
		}

		/* run */
		@Override
		public void run() {
			initMetaInfo();
			if (metaInfo instanceof IDefect) {
				Defect defect = (Defect) metaInfo;
				int severity = defect.getSeverity();
				// The bound keeps severity within the indices of severityNames; with four names, a
				// severity of 3 is left at 3.
				if (severity < IDefect.severityNames.length - 1) {
					defect.setSeverity(severity + 1);
				}
			}
			if (metaInfo instanceof IContext) {
			}
			if (metaInfo instanceof IDecision) {
			}
			persistChange();
		}
	}

	private final class DecreaseSeverityAction extends AbstractInfoAction {

		/* constructor */
		public DecreaseSeverityAction() {
			super();
			setText("Decrease Severity");
			setToolTipText("Decrease severity of this defect by one");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.DE_SEVERITY));
		}

		/* action */
		@Override
		public void run() {
			initMetaInfo();
			if (metaInfo instanceof IDefect) {
				Defect defect = (Defect) metaInfo;
				int severity = defect.getSeverity();
				// Lower end of the same range: a severity of 0 stays 0.
				if (severity > 0) {
					defect.setSeverity(severity - 1);
				}
			}
			if (metaInfo instanceof IContext) {
			}
			if (metaInfo instanceof IDecision) {
			}
			persistChange();
		}
	}

	private final class IncreasePriorityAction extends AbstractInfoAction {

		/* constructor */
		public IncreasePriorityAction() {
			super();
			setText("Increase Priority");
			setToolTipText("Increase priority of this defect by one");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.IN_PRIORITY));
		}

		/* action */
		@Override
		public void run() {
			initMetaInfo();
			if (metaInfo instanceof IDefect) {
				Defect defect = (Defect) metaInfo;
				// Priority has no bound here, so each call shifts it by one.
				defect.setPriority(defect.getPriority() + 1);
			}
			if (metaInfo instanceof IContext) {
			}
			if (metaInfo instanceof IDecision) {
			}
			persistChange();
		}
	}

	private final class DecreasePriorityAction extends AbstractInfoAction {

		/* constructor */
		public DecreasePriorityAction() {
			super();
			setText("Decrease Priority");
			setToolTipText("Decrease priority of this defect by one");
			setImageDescriptor(DefectViewActivator.plugin
					.getImageRegistry().getDescriptor(
					DefectViewActivator.DE_PRIORITY));
		}

		/* action */
		@Override
		public void run() {
			initMetaInfo();
			if (metaInfo instanceof IDefect) {
				Defect defect = (Defect) metaInfo;
				// Mirror of the increase, again without a bound, so repeated calls can take
				// priority below zero.
				defect.setPriority(defect.getPriority() - 1);
			}
			if (metaInfo instanceof IContext) {
			}
			if (metaInfo instanceof IDecision) {
			}
			persistChange();
		}
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {

		// SWT.MULTI allows several selected rows and FULL_SELECTION highlights whole rows. The
		// view's actions still read only one index or the first element of the selection.
		table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION);

		// The TableLayout sizes the columns from the ColumnWeightData entries that createColumns
		// adds in column order.
		layout = new TableLayout();
		table.setLayout(layout);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// On a header click, the same column toggles the direction between up and down, while a
		// different column becomes the sort column starting upward. The Priority and Severity
		// headers sort with prioSorter; every other column uses nameSorter.
		sortListener = new Listener() {
			public void handleEvent(Event e) {
				TableColumn oldColumn = table.getSortColumn();
				TableColumn newColumn = (TableColumn) e.widget;
				int dir = table.getSortDirection();
				if (oldColumn == newColumn) {
					dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					dir = SWT.UP;
					table.setSortColumn(newColumn);
				}
				table.setSortDirection(dir);

				if (newColumn == column2
						|| newColumn == column3) {
					viewer.setSorter(prioSorter);
				} else {
					viewer.setSorter(nameSorter);
				}
				// The refresh is skipped while the viewer is busy with another update.
				if (!viewer.isBusy()) {
					viewer.refresh();
				}
			}
		};

		// createColumns attaches sortListener, so the listener must be built first.
		createColumns(table);

		// Marks Name as the initial sort column in the header.
		table.setSortDirection(SWT.UP);
		table.setSortColumn(column0);

		// The viewer wraps the table built above, so the columns already exist when the providers
		// fill rows.
		viewer = new TableViewer(table);
		viewer.setContentProvider(new ViewContentProvider(viewer));
		viewer.setLabelProvider(new ViewLabelProvider());
		// The view site is the input handed to the content provider, which also received the
		// viewer in its constructor.
		viewer.setInput(getViewSite());

		// Create the help context id for the viewer's control
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(
						viewer.getControl(),
						"de.fendedor.iese.modeldefectdetection.views.defectlistview.viewer");
		// makeActions must precede contributeToActionBars, which adds these action objects
		// directly. The menu and double-click hooks use the same fields later, when they fire.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();

		// The sorters and the filter are created last, since nothing reads them until an action or
		// header click runs. Priority order is the initial sorting.
		nameSorter = new NameSorter();
		prioSorter = new PrioSorter();
		defectFilter = new DefectFilter();
		viewer.setSorter(prioSorter);
	}

	private void createColumns(Table table) {
		// Base width in pixels. Each column gets weight 10 and a minimum width derived from it:
		// 100, 200, 50, 60, 100, 200, 100, 50 and 100 in column order.
		int pixel = 100;

		layout.addColumnData(new ColumnWeightData(10, pixel, true));
		// Column data and columns must be added in the same order, because TableLayout pairs them
		// by index. Name is the only column that cannot be moved.
		column0 = new TableColumn(table, SWT.LEFT, 0);
		column0.setText("Name");
		column0.setResizable(true);
		column0.addListener(SWT.Selection, sortListener);
		column0.setMoveable(false);

		layout.addColumnData(new ColumnWeightData(10, pixel * 2, true));
		column1 = new TableColumn(table, SWT.LEFT, 1);
		column1.setText("Description");
		column1.setWidth(pixel);
		column1.setResizable(true);
		column1.addListener(SWT.Selection, sortListener);
		column1.setMoveable(true);

		layout.addColumnData(new ColumnWeightData(10, pixel / 2, true));
		column2 = new TableColumn(table, SWT.LEFT, 2);
		column2.setText("Priority");
		column2.setWidth(pixel / 2);
		column2.setResizable(true);
		column2.addListener(SWT.Selection, sortListener);
		column2.setMoveable(true);

		// pixel * 6 / 10 is evaluated left to right as 600 / 10 = 60, so the integer division
		// loses nothing.
		layout.addColumnData(new ColumnWeightData(10,
				pixel * 6 / 10, true));
		column3 = new TableColumn(table, SWT.LEFT, 3);
		column3.setText("Severity");
		column3.setWidth(pixel / 2);
		column3.setResizable(true);
		column3.addListener(SWT.Selection, sortListener);
		column3.setMoveable(true);

		layout.addColumnData(new ColumnWeightData(10, pixel, true));
		column4 = new TableColumn(table, SWT.LEFT, 4);
		column4.setText("Resource");
		column4.setResizable(true);
		column4.addListener(SWT.Selection, sortListener);
		column4.setMoveable(true);

		layout.addColumnData(new ColumnWeightData(10, pixel * 2, true));
		column5 = new TableColumn(table, SWT.LEFT, 5);
		column5.setText("Model");
		column5.setResizable(true);
		column5.addListener(SWT.Selection, sortListener);
		column5.setMoveable(true);

		layout.addColumnData(new ColumnWeightData(10, pixel, true));
		column6 = new TableColumn(table, SWT.LEFT, 6);
		column6.setText("Path");
		column6.setResizable(true);
		column6.addListener(SWT.Selection, sortListener);
		column6.setMoveable(true);

		layout.addColumnData(new ColumnWeightData(10, pixel / 2, true));
		column7 = new TableColumn(table, SWT.LEFT, 7);
		column7.setText("Classification");
		column7.setWidth(pixel / 2);
		column7.setResizable(true);
		column7.addListener(SWT.Selection, sortListener);
		column7.setMoveable(true);

		layout.addColumnData(new ColumnWeightData(10, pixel, true));
		column8 = new TableColumn(table, SWT.LEFT, 8);
		column8.setText("Affected Qualities");
		column8.setResizable(true);
		column8.addListener(SWT.Selection, sortListener);
		column8.setMoveable(true);
	}

	private void hookContextMenu() {
		// The #PopupMenu id and the registerContextMenu call below let other plug-ins add entries
		// to this menu at the "additions" separator.
		MenuManager menuMgr = new MenuManager("#PopupMenu");

		priorityMenu = new MenuManager("Priority");
		severityMenu = new MenuManager("Severity");

		// With remove-all-when-shown, the menu is emptied before each show and rebuilt by
		// fillContextMenu, so its contents are decided only when it opens.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				DefectListView.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(refreshAction);
		manager.add(new Separator());
		manager.add(sortByNameAction);
		manager.add(sortByPriorityAction);
	}

	private void fillContextMenu(IMenuManager manager) {
		manager.add(ignoreAction);
		manager.add(new Separator());

		// priorityMenu and severityMenu are created once and emptied and filled again on every
		// show.
		priorityMenu.removeAll();
		priorityMenu.add(increasePriorityAction);
		priorityMenu.add(decreasePriorityAction);
		manager.add(priorityMenu);

		severityMenu.removeAll();
		severityMenu.add(increaseSeverityAction);
		severityMenu.add(decreaseSeverityAction);
		manager.add(severityMenu);

		manager.add(new Separator());
		manager.add(new Separator());
		manager.add(removeAction);
		manager.add(new Separator());
		// The "additions" group is where contributions registered for this menu are placed.
		manager.add(new Separator("additions"));
	}

	/**
	 * The sort actions appear here and in the pull-down, and the priority actions here and in the
	 * context menu; being the same objects, they share their check and enabled states.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(refreshAction);
		manager.add(new Separator());
		manager.add(sortByNameAction);
		manager.add(sortByPriorityAction);
		manager.add(new Separator());
		manager.add(filterDefectsAction);
		manager.add(new Separator());
		manager.add(increasePriorityAction);
		manager.add(decreasePriorityAction);
		manager.add(new Separator());
		manager.add(nextInfoAction);
		manager.add(previousInfoAction);
	}

	private void makeActions() {
		refreshAction = new RefreshAction();
		// The text-and-style constructors make the sort and filter actions check boxes. The
		// no-argument constructors would create push actions without text.
		sortByNameAction = new SortByNameAction("Sort by name", IAction.AS_CHECK_BOX);
		sortByPriorityAction = new SortByPriorityAction("Sort by priority", IAction.AS_CHECK_BOX);
		filterDefectsAction = new FilterDefectsAction("Hide defects", IAction.AS_CHECK_BOX);
		nextInfoAction = new NextInfoAction();
		previousInfoAction = new PreviousInfoAction();

		// These two are run only from the viewer listeners below, not from a menu.
		doubleClickAction = new DoubleClickAction();
		singleClickAction = new SingleClickAction();

		// removeAction and ignoreAction appear only in the context menu.
		removeAction = new RemoveAction();
		ignoreAction = new IgnoreAction();

		increasePriorityAction = new IncreasePriorityAction();
		decreasePriorityAction = new DecreasePriorityAction();
		increaseSeverityAction = new IncreaseSeverityAction();
		decreaseSeverityAction = new DecreaseSeverityAction();
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// run is called directly and acts on whatever the viewer now selects.
				doubleClickAction.run();
			}
		});
	}

	private void hookSingleClickAction() {
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Clearing the selection fires this event too; returning early keeps
				// SingleClickAction from reading an empty selection.
				if (event.getSelection().isEmpty()) {
					return;
				}
				singleClickAction.run();
			}
		});
	}

	private void showMessage(String message) {
		// Every dialog of this view shares this title and uses the view's shell as its parent.
		MessageDialog.openInformation(viewer.getControl().getShell(),
				"VIDE Quality Defect List View", message);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
