package de.fendedor.iese.modeldefectdetection.meta.wizards.diagnosiswizard;

import java.net.URI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WorkingSetGroup;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.internal.ide.dialogs.ProjectContentsLocationArea;
import org.eclipse.ui.internal.ide.dialogs.ProjectContentsLocationArea.IErrorMessageReporter;

public class DiagnosisWizardPage extends WizardPage {

    private static final int SIZING_TEXT_FIELD_WIDTH = 250;

    private static final String initialProjectName = "de.fendedor.iese.modeldefectdetection.diagnosis.DUMMY_DEFECT"; //$NON-NLS-1$

    // UI widgets
    private Text projectName;
    private Text defectClass, defectName, defectDescription, defectContext, defectCategory, compatibleAnalysisResults;
    private Button defectMSD;

    // Current selection
    private ISelection selection;

    // Widgets for location field
    private ProjectContentsLocationArea locationArea;

    // Working sets group
    private WorkingSetGroup workingSetGroup;

    /**
     * Shared by the project name field and every defect text field, so editing any of them
     * re-syncs the location and revalidates the whole page. The MSD checkbox has no listener, so
     * toggling it never revalidates.
     */
    private Listener nameModifyListener = new Listener() {
        public void handleEvent(Event e) {
            // The location must be updated before validatePage, because validation ends by asking
            // locationArea whether the location is valid.
            setLocationForSelection();
            boolean valid = validatePage();
            setPageComplete(valid);
        }
    };

    /**
     * Creates a new project creation wizard page new widgets.
     * 
     * @param pageName
     *            the name of this page
     */
    public DiagnosisWizardPage(String pageName) {
        super(pageName);
        // Incomplete until createControl runs its first validation.
        setPageComplete(false);
    }

    @Override
    public void createControl(Composite parent) {
        // Must run before setButtonLayoutData, which converts dialog units to pixels using the
        // font metrics set up here.
        initializeDialogUnits(parent);

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
                "org.eclipse.ui.ide.new_project_wizard_page_context"); //$NON-NLS-1$

        // The name group must be created before the location area, and the location area before
        // the defect group, whose fields fire the listener that uses locationArea.
        createProjectNameGroup(composite);
        locationArea = new ProjectContentsLocationArea(getErrorReporter(), composite);

        // initialProjectName is a non-null constant, so the location always starts from it.
        if (initialProjectName != null) {
            locationArea.updateProjectName(initialProjectName);
        }
        createDefectInfoGroup(composite);

        setButtonLayoutData(locationArea.getBrowseButton());

        // The page starts complete or incomplete according to validation, but the messages
        // validatePage set are then cleared, so the page first shows without an error or prompt.
        setPageComplete(validatePage());
        setErrorMessage(null);
        setMessage(null);
        setControl(composite);
        // Applied after all widgets exist so every child gets the dialog font.
        Dialog.applyDialogFont(composite);
    }

    /**
     * Creates the working sets group.
     * 
     * @param composite
     * @param workingSet
     * @param supportedWorkingSetTypes
     * @return The working sets group
     */
    public WorkingSetGroup createWorkingSetGroup(Composite composite, IStructuredSelection workingSet,
            String[] supportedWorkingSetTypes) {
        // Created once; later calls return the existing group and ignore their arguments.
        if (workingSetGroup != null) {
            return workingSetGroup;
        }
        workingSetGroup = new WorkingSetGroup(composite, workingSet, supportedWorkingSetTypes);
        return workingSetGroup;
    }

    /**
     * Returns an <code>IErrorReporter</code> which marshals errors and
     * messages to the same sink.
     */
    private IErrorMessageReporter getErrorReporter() {
        return new IErrorMessageReporter() {
            public void reportError(String errorMessage, boolean infoOnly) {
                if (infoOnly) {
                    setMessage(errorMessage, IMessageProvider.INFORMATION);
                    setErrorMessage(null);
                } else {
                    setErrorMessage(errorMessage);
                }
                // Any non-null message, including an info-only one, marks the page incomplete.
                // Only when the area reports null does the full page validation decide.
                boolean valid = errorMessage == null;
                if (valid) {
                    valid = validatePage();
                }
                setPageComplete(valid);
            }
        };
    }

    /**
     *	Creates the project name specification controls.
     *
     *	@param parent the parent composite
     */
    private final void createProjectNameGroup(Composite parent) {
        // project specification group
        Composite projectGroup = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        projectGroup.setLayout(layout);
        projectGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // new project label
        Label projectLabel = new Label(projectGroup, SWT.NONE);
        projectLabel.setText(IDEWorkbenchMessages.WizardNewProjectCreationPage_nameLabel);
        projectLabel.setFont(parent.getFont());

        // new project name entry field
        projectName = new Text(projectGroup, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // Preferred width only; the field still fills the row horizontally.
        data.widthHint = SIZING_TEXT_FIELD_WIDTH;
        projectName.setLayoutData(data);
        projectName.setFont(parent.getFont());

        if (initialProjectName != null) {
            projectName.setText(initialProjectName);
        }

        // Adding the listener only after setText matters: setText fires SWT.Modify, and the
        // listener calls setLocationForSelection, which needs locationArea, not yet created when
        // this group is built.
        projectName.addListener(SWT.Modify, nameModifyListener);

    }

    /**
     *  Creates the defect information and diagnosis inference context group.
     *
     *  @param parent the parent composite
     */
    private final void createDefectInfoGroup(Composite parent) {
        // defect information group
        Composite defectGroup = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        defectGroup.setLayout(layout);
        // Two columns, so each label and its field form one row; the order of creation sets the
        // row order.
        defectGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // defect class
        Label defectClassLabel = new Label(defectGroup, SWT.NONE);
        defectClassLabel.setText("Defect Class");
        defectClassLabel.setFont(parent.getFont());

        defectClass = new Text(defectGroup, SWT.SINGLE | SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        defectClass.setLayoutData(gd);
        defectClass.setFont(parent.getFont());
        defectClass.setText("DUMMY_DEFECT");
        defectClass.addListener(SWT.Modify, nameModifyListener);

        // defect name
        Label defectNameLabel = new Label(defectGroup, SWT.NONE);
        defectNameLabel.setText("Defect Name");
        defectNameLabel.setFont(parent.getFont());

        defectName = new Text(defectGroup, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        defectName.setLayoutData(gd);
        defectName.setFont(parent.getFont());
        defectName.setText("DUMMY DEFECT");
        defectName.addListener(SWT.Modify, nameModifyListener);

        // is Multi Symptom defect?
        Label multiSymptomDefect = new Label(defectGroup, SWT.NONE);
        multiSymptomDefect.setText("Multi Symptom Defect?");
        multiSymptomDefect.setFont(parent.getFont());

        defectMSD = new Button(defectGroup, SWT.CHECK);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        defectMSD.setLayoutData(gd);
        defectMSD.setSelection(false);
        defectMSD.setFont(parent.getFont());
        defectMSD.setText("MSD");

        // defect description
        Label defectDescriptionLabel = new Label(defectGroup, SWT.TOP);
        defectDescriptionLabel.setText("Defect Description");
        defectDescriptionLabel.setFont(parent.getFont());
        gd = new GridData();
        gd.verticalAlignment = SWT.TOP;
        // Top alignment keeps this label level with the first line of the multi-line description
        // field below.
        defectDescriptionLabel.setLayoutData(gd);

        defectDescription = new Text(defectGroup, SWT.MULTI | SWT.WRAP | SWT.BORDER);
        // The only field that grabs space in both directions, so it takes any extra height of the
        // dialog.
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        defectDescription.setLayoutData(gd);
        defectDescription.setFont(parent.getFont());
        defectDescription.setText("DUMMY_DEFECT is bas as ...");
        defectDescription.addListener(SWT.Modify, nameModifyListener);

        // blocking context factors
        Label defectContextLabel = new Label(defectGroup, SWT.NONE);
        defectContextLabel.setText("Blocking Context Factors");
        defectContextLabel.setFont(parent.getFont());

        defectContext = new Text(defectGroup, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        defectContext.setLayoutData(gd);
        defectContext.setFont(parent.getFont());
        defectContext.setText("DATA CLASS, UI CLASS");
        defectContext.addListener(SWT.Modify, nameModifyListener);

        // defect category
        Label defectCategoryLabel = new Label(defectGroup, SWT.NONE);
        defectCategoryLabel.setText("Defect Category");
        defectCategoryLabel.setFont(parent.getFont());

        defectCategory = new Text(defectGroup, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        defectCategory.setLayoutData(gd);
        defectCategory.setFont(parent.getFont());
        // Starts empty; this is accepted because the defect fields are not validated.
        defectCategory.setText("");
        defectCategory.addListener(SWT.Modify, nameModifyListener);

        // compatible analysis results
        Label defectCARLabel = new Label(defectGroup, SWT.NONE);
        defectCARLabel.setText("Compatible Analysis Results");
        defectCARLabel.setFont(parent.getFont());

        compatibleAnalysisResults = new Text(defectGroup, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        compatibleAnalysisResults.setLayoutData(gd);
        compatibleAnalysisResults.setFont(parent.getFont());
        compatibleAnalysisResults.setText("DUMMY_SYMPTOM1 DUMMY_SYMPTOM2");
        compatibleAnalysisResults.addListener(SWT.Modify, nameModifyListener);
    }

    /**
     * Gets the current defect class
     * 
     * @return The current class name of the defect that matched the symptom; an
     *         empty string if nothing is set
     */
    public String getDefectClass() {
        // Before createControl the widgets are null, so this and the other getters return an empty
        // string, or false for the MSD flag. Text values are trimmed.
        if (defectClass == null) {
            return "";
        }
        return defectClass.getText().trim();
    }

    /**
     * Gets the current name of the defect that matched the symptom.
     * 
     * @return The current name of the defect that matched the symptom; an empty
     *         string if nothing is set
     */
    public String getDefectName() {
        if (defectName == null) {
            return "";
        }
        return defectName.getText().trim();
    }

    public boolean getIsMSD() {
        if (defectMSD == null) {
            return false;
        }
        return defectMSD.getSelection();
    }

    /**
     * Gets the current defect category match.
     * 
     * @return The current defect category to match to a symptom; an empty
     *         string if nothing is set
     */
    public String getDefectCategory() {
        if (defectCategory == null) {
            return "";
        }
        return defectCategory.getText().trim();
    }

    /**
     * Gets the current defect context factor.
     * 
     * @return The current context factors when this defect would take place;
     *         an empty string if nothing is set
     */
    public String getDefectContext() {
        if (defectContext == null) {
            return "";
        }
        return defectContext.getText().trim();
    }

    /**
     * Gets the current defect description.
     * 
     * @return The current defect description; an empty string if nothing is
     *         set
     */
    public String getDefectDescription() {
        if (defectDescription == null) {
            return "";
        }
        return defectDescription.getText().trim();
    }

    /**
     * Gets the currently specified project name.
     * 
     * @return The current project name; an empty string if nothing is set
     */
    public String getProjectName() {
        if (projectName == null) {
            return "";
        }

        return projectName.getText().trim();
    }

    /**
     * Gets the currently selected compatible symptom
     * 
     * @return The currently selected compatible symptom; an empty string if
     *         nothing is set
     */
    public String getCompatibleAnalysisResults() {
        if (compatibleAnalysisResults == null) {
            return "";
        }
        return compatibleAnalysisResults.getText().trim();
    }

    private void createLabelNamePair(Text textElement, String labelName, String defaultText, Composite parent,
            Composite defectGroup) {
        Label defectDescriptionLabel = new Label(defectGroup, SWT.NONE);
        defectDescriptionLabel.setText(labelName);
        defectDescriptionLabel.setFont(parent.getFont());

        textElement = new Text(defectGroup, SWT.SINGLE | SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        textElement.setLayoutData(gd);
        textElement.setFont(parent.getFont());
        textElement.setText(defaultText);
        textElement.addListener(SWT.Modify, nameModifyListener);
    }

    /**
     * Returns the current project location path as entered by 
     * the user, or its anticipated initial value.
     * Note that if the default has been returned the path in a
     * project description used to create a project should not be set.
     * 
     * @return the project location path or its anticipated initial value.
     */
    public IPath getLocationPath() {
        // Needs createControl to have run; locationArea is null before that.
        return new Path(locationArea.getProjectLocation());
    }

    /**
     * Returns the current project location URI as entered by 
     * the user, or <code>null</code> if a valid project location
     * has not been entered.
     * 
     * @return the project location URI or its anticipated initial value.
     */
    public URI getLocationURI() {
        return locationArea.getProjectLocationURI();
    }

    /* (non-Javadoc)
     * Method declared on IDialogPage.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Assumes createControl has already created the project name field.
            projectName.setFocus();
        }
    }

    /**
     *	Returns a handle to the project resource in the current workspace,
     * 	based on what the user has typed into the name field.
     *
     *	@return the project resource handle
     */
    public IProject getProjectHandle() {
        // A handle is returned whether or not the project exists; validatePage uses exists() to
        // reject existing names.
        return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
    }

    public boolean useDefaults() {
        return locationArea.isDefault();
    }

    /**
     * Get the working sets specified in this page
     * @return IWorkingSet[]
     */
    public IWorkingSet[] getSelectedWorkingSets() {
        // An empty array, never null, when the working sets group was not created.
        return (workingSetGroup == null) ? new IWorkingSet[0] : workingSetGroup.getSelectedWorkingSets();
    }

    /* (non-Javadoc)
     * Update the project location path for the currently selected project
     * name. Used to ensure that the project location field is consistent
     * with the project name for default locations.
     */
    void setLocationForSelection() {
        // Keeps a default location in line with the typed name, and is called on every modify
        // event of any field sharing the listener.
        locationArea.updateProjectName(getProjectName());
    }

    /*
     *	Returns whether this page's controls currently all contain valid 
     * 	values.
     *
     *	@return <code>true</code> if all controls are valid, and
     *		<code>false</code> if at least one is invalid
     */
    protected boolean validatePage() {
        // Checks run in order and stop at the first failure: empty name, invalid name, existing
        // project, then invalid location. An empty name is shown as a plain message, not an error.
        IWorkspace workspace = IDEWorkbenchPlugin.getPluginWorkspace();

        String projectFieldContents = getProjectName();
        if (projectFieldContents.equals("")) { //$NON-NLS-1$
            setErrorMessage(null);
            setMessage(IDEWorkbenchMessages.WizardNewProjectCreationPage_projectNameEmpty);
            return false;
        }

        IStatus nameStatus = workspace.validateName(projectFieldContents, IResource.PROJECT);
        if (!nameStatus.isOK()) {
            setErrorMessage(nameStatus.getMessage());
            return false;
        }

        IProject handle = getProjectHandle();
        if (handle.exists()) {
            setErrorMessage(IDEWorkbenchMessages.WizardNewProjectCreationPage_projectExistsMessage);
            return false;
        }

        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
        // The location area must know the project before checkValidLocation, since its check
        // depends on it.
        locationArea.setExistingProject(project);
        String validLocationMessage = locationArea.checkValidLocation();
        if (validLocationMessage != null) { // the location is not valid
            setErrorMessage(validLocationMessage);
            return false;
        }

        setErrorMessage(null);
        setMessage(null);
        return true;
    }

}
