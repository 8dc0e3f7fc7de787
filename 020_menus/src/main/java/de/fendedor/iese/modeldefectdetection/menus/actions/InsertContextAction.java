package de.fendedor.iese.modeldefectdetection.menus.actions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.internal.ObjectPluginAction;
import org.eclipse.uml2.uml.Element;
import org.osgi.framework.Bundle;

/**
 * Action delegate that inserts a context factor into the element selected in
 * the model tree.
 */
public class InsertContextAction implements IWorkbenchWindowActionDelegate,
		IViewActionDelegate {

	/**
	 * Modal dialog offering the context factors listed for the selected element's type as radio
	 * buttons; it reads and writes fields of the enclosing action.
	 */
	public class ContextInputDialog extends Dialog {
		private String title;
		private String value = "";
		private Button okButton;
		private Text contextFactor;
		private List<Button> radioButtons;

		/**
		 * Not registered on any widget in createDialogArea, so contextFactor is never created and
		 * this listener never runs.
		 */
		private Listener nameModifyListener = new Listener() {
			public void handleEvent(Event e) {
				value = contextFactor.getText().trim();
				if (value.length() != 0) {
					newContextFactor = true;
					return;
				}
				newContextFactor = false;
				// one radiobutton needs to be selected
				for (Button button : radioButtons) {
					if (button.getSelection()) {
						// return value of the selected radiobutton
						value = button.getText().trim();
						break;
					}
				}
			}
		};

		/**
		 * Keeps value in step with whichever radio button the user selects.
		 */
		private Listener buttonModifyListener = new Listener() {
			public void handleEvent(Event e) {
				newContextFactor = false;
				// one radiobutton needs to be selected
				for (Button button : radioButtons) {
					if (button.getSelection()) {
						// return value of the selected radiobutton
						value = button.getText().trim();
						break;
					}
				}
			}
		};

		/**
		 * Creates an input dialog with OK and Cancel buttons.
		 * 
		 * @param parent
		 *            the parent shell
		 * @param dialogTitle
		 *            the dialog title, or <code>null</code> if none
		 * @param dialogMessage
		 *            not used
		 * @param initialValue
		 *            not used
		 * @param validator
		 *            not used
		 */
		public ContextInputDialog(Shell parent, String dialogTitle,
				String dialogMessage, String initialValue,
				IInputValidator validator) {
			super(parent);
			title = dialogTitle;
		}

		/*
		 * (non-Javadoc) Method declared on Dialog.
		 */
		@Override
		protected Control createDialogArea(Composite parent) {
			// create composite
			Composite composite = (Composite) super.createDialogArea(parent);
			Group selectGroup = new Group(composite, SWT.BORDER);

			GridLayout layout = new GridLayout();
			layout.numColumns = 3;
			selectGroup.setLayout(layout);
			selectGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			selectGroup.setText("Context Factors");

			try {
				Bundle bundle = Platform
						.getBundle("de.fendedor.iese.modeldefectdetection.menus");
				Path path = new Path("context_factors.properties");
				InputStream propStream = FileLocator.openStream(bundle, path,
						false);
				contextFactorFile = new Properties();
				contextFactorFile.load(propStream);
				propStream.close();
				// check the type of selected element
				String rawElementType = modelElement.getClass().getSimpleName();
				if (rawElementType.indexOf("Impl") != -1) {
					rawElementType = rawElementType.substring(0,
							rawElementType.indexOf("Impl"));
				}
				elementType = rawElementType.toLowerCase() + ".";
				// one radio button per context factor listed for this element
				// type
				int i = 1;
				radioButtons = new ArrayList<Button>();
				// Keys must be numbered from 1 without gaps; reading stops at the first missing
				// number.
				while (contextFactorFile.getProperty(elementType + i) != null) {
					// create a button with the text saved in the
					// propertiesFile
					Button button = new Button(selectGroup, SWT.RADIO);
					// only one radio button must be selected
					button.setSelection(false);
					String factor = contextFactorFile.getProperty(elementType
							+ i);
					button.setText(factor);
					button.addListener(SWT.Selection, buttonModifyListener);
					radioButtons.add(button);
					i++;
				}
				// set unique name for new context factor
				elementType = elementType + i;
				// With no factors listed for this type value stays "", and OK then returns an
				// empty name rather than null.
				if (radioButtons.size() > 0) {

					// first button is selected
					radioButtons.get(0).setSelection(true);
					// return value of the selected radiobutton
					value = radioButtons.get(0).getText().trim();
				}
			} catch (FileNotFoundException e1) {
				// On a read failure the dialog still opens, without radio buttons.
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			applyDialogFont(composite);
			return composite;
		}

		/*
		 * (non-Javadoc) Method declared on Dialog.
		 */
		@Override
		protected void buttonPressed(int buttonId) {
			// Any button other than OK, such as Cancel, clears value so getValue returns null.
			if (buttonId != IDialogConstants.OK_ID) {
				value = null;
			}
			super.buttonPressed(buttonId);
		}

		/*
		 * (non-Javadoc) Method declared on Window.
		 */
		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			if (title != null)
				shell.setText(title);
		}

		/*
		 * (non-Javadoc) Method declared on Dialog.
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			// create OK and Cancel buttons by default
			okButton = createButton(parent, IDialogConstants.OK_ID,
					IDialogConstants.OK_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CANCEL_LABEL, false);
		}

		/**
		 * Returns the ok button.
		 * 
		 * @return the ok button
		 */
		protected Button getOkButton() {
			return okButton;
		}

		/**
		 * Returns the selected context factor.
		 * 
		 * @return the context factor, or <code>null</code> if the dialog was
		 *         cancelled
		 */
		public String getValue() {
			// Returns null after Cancel.
			return value == null ? null : value.trim();
		}

		/**
		 * Returns the style bits for an input text field.
		 */
		protected int getInputTextStyle() {
			return SWT.SINGLE | SWT.BORDER;
		}

	}

	Element modelElement;
	private Shell parentShell;
	private boolean newContextFactor = false;
	Properties contextFactorFile;
	String elementType;

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	/**
	 * Asks for a context factor and inserts it into the selected model
	 * element.
	 */
	public void run(IAction action) {
		ObjectPluginAction pAction = (ObjectPluginAction) action;

		TreeSelection selection = (TreeSelection) pAction.getSelection();
		// Stored in a field because the dialog reads it to choose which context factors to list.
		modelElement = (Element) selection.getFirstElement();
		// Reset on every run because the same action instance is reused across invocations.
		newContextFactor = false;
		String contextFactorName = openDialog();
		// Null means the dialog was cancelled, empty that there was no factor to choose; nothing
		// is inserted then.
		if (contextFactorName == null || contextFactorName.length() == 0) {
			return;
		}

		Context newContext = new Context();
		newContext.setPluginId("de.fendedor.iese.modeldefectdetection.menus");
		newContext.setModelElement(modelElement);
		newContext.setName(contextFactorName);
		newContext.setDescription("This is a context factor");
		newContext.setIconPath("icons/Context.png");

		ModelDefectDetection.getDefault().insertContext(modelElement,
				newContext);
	}

	/**
	 * Opens a modal dialog for choosing a context factor
	 * 
	 * @return the chosen context factor, or <code>null</code> if cancelled
	 */
	private String openDialog() {
		Display display = Display.getDefault();
		// A new shell is created as dialog parent on every call.
		parentShell = new Shell(display);
		final ContextInputDialog contextDialog = new ContextInputDialog(
				parentShell, "Set Context Factor", "dialogMessage",
				"initialBlurb", null);

		// Blocking makes open return only after the dialog closes, so getValue reflects the user's
		// choice.
		contextDialog.setBlockOnOpen(true);
		// Only OK takes the choice; Cancel, Escape and the close box leave nothing to insert.
		String value = contextDialog.open() == Dialog.OK ? contextDialog.getValue() : null;
		contextDialog.close();
		parentShell.dispose();

		return value;
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void init(IViewPart view) {
	}
}
