/*
 * A workbench wizard that creates and opens a project for a new diagnosis plug-in and writes two
 * generated files into it. performFinish reads every input from the single page. The project name
 * doubles as the Java package, the extension id and the source folder path, and the page's class
 * name names both the Java file and the generated class. On a CoreException the wizard shows the
 * error status and stays open.
 */
package de.fendedor.iese.modeldefectdetection.meta.wizards.diagnosiswizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Creates the project of a new diagnosis plug-in with the skeleton that the page describes: its
 * DefectDiagnosisPlugin class and its plugin.xml entry at the core's diagnosis extension point.
 */
public class DiagnosisWizard extends Wizard implements INewWizard {

	private IWorkbench workbench;
	private IStructuredSelection selection;
	private DiagnosisWizardPage page;

	/**
	 * Called by the workbench before addPages; the selection is kept for the working-set group.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle("New Diagnosis Plug-in Project");
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		page = new DiagnosisWizardPage("diagnosisWizardPage");
		page.setTitle("Diagnosis Plug-in Project");
		page.setDescription("Create the project of a new defect diagnosis plug-in.");
		addPage(page);
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		// Runs first, so the page control exists before the working-set group is added to it.
		super.createPageControls(pageContainer);
		page.createWorkingSetGroup((Composite) page.getControl(), selection,
				new String[] { "org.eclipse.ui.resourceWorkingSetPage" });
	}

	@Override
	public boolean performFinish() {
		IProject project = page.getProjectHandle();
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		// Without a location URI the project goes to the workspace default location.
		if (!page.useDefaults()) {
			description.setLocationURI(page.getLocationURI());
		}
		try {
			// The project must be open before folders and files can be created in it.
			project.create(description, null);
			project.open(null);
			String packageName = page.getProjectName();
			// For example, the project name org.example.lod gives the folder src/org/example/lod.
			IFolder folder = project.getFolder(new Path("src/" + packageName.replace('.', '/')));
			create(folder);
			write(folder.getFile(page.getDefectClass() + ".java").getFullPath(), javaSkeleton(packageName));
			write(project.getFile("plugin.xml").getFullPath(), pluginXml(packageName));
		} catch (CoreException e) {
			ErrorDialog.openError(getShell(), "Diagnosis Plug-in Project", null, e.getStatus());
			// Returning false keeps the wizard open so the input can be changed.
			return false;
		}
		// Reached only after every resource was created.
		workbench.getWorkingSetManager().addToWorkingSets(project, page.getSelectedWorkingSets());
		return true;
	}

	/**
	 * Creates missing ancestors first; the recursion stops at the project or at any folder that
	 * already exists.
	 */
	private static void create(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			create(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/**
	 * Writes UTF-8 bytes; IFile.create fails with a CoreException when the file already exists.
	 */
	private static void write(org.eclipse.core.runtime.IPath path, String content) throws CoreException {
		ResourcesPlugin.getWorkspace().getRoot().getFile(path)
				.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	/**
	 * Builds a Java string literal. Backslashes are doubled first, so the ones added before quotes
	 * are not doubled again; line feeds become \n and carriage returns are dropped, so a"b\c
	 * becomes "a\"b\\c".
	 */
	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "") + "\"";
	}

	/**
	 * Escapes ampersands first, so the entities added for quotes and less-than signs keep a single
	 * ampersand; a<b&c becomes a&lt;b&amp;c.
	 */
	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	private String javaSkeleton(String packageName) {
		StringBuilder factors = new StringBuilder();
		// Context factors come comma-separated; each is trimmed, blank ones are skipped and the
		// rest are joined by comma and space, so ' x, ,y ' yields "x", "y".
		for (String factor : page.getDefectContext().split(",")) {
			if (!factor.trim().isEmpty()) {
				factors.append(factors.length() == 0 ? "" : ", ").append(quote(factor.trim()));
			}
		}
		// The generated diagnose calls init and returns null. existsMatchedResultSet is true while
		// the buffer holds results, and getMatchedAnalysisResultSet moves the oldest one into a
		// one-element set, so the diagnosis loop takes each result once and then stops.
		return "package " + packageName + ";\n\n"
				+ "import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;\n"
				+ "import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;\n"
				+ "import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.IDiagnosisResult;\n\n"
				+ "import java.util.HashSet;\nimport java.util.Iterator;\nimport java.util.Set;\n\n"
				+ "/**\n * Diagnoses the defect " + page.getDefectName() + " (category: " + page.getDefectCategory()
				+ (page.getIsMSD() ? ", multi symptom defect" : "") + ").\n */\n"
				+ "public class " + page.getDefectClass() + " extends DefectDiagnosisPlugin {\n\n"
				+ "\tprivate static final String DEFECT_NAME = " + quote(page.getDefectName()) + ";\n\n"
				+ "\tprivate static final String DEFECT_DESCRIPTION = " + quote(page.getDefectDescription()) + ";\n\n"
				+ "\tpublic static final String[] CONTEXT_FACTORS = { " + factors + " };\n\n"
				+ "\tpublic IDiagnosisResult diagnose(Set<IAnalysisResult> matchedResultSet) {\n"
				+ "\t\tinit();\n\t\t// TODO decide from the matched analysis results whether their element has the defect\n"
				+ "\t\treturn null;\n\t}\n\n"
				+ "\tpublic boolean existsMatchedResultSet() {\n"
				+ "\t\treturn resultBuffer != null && !resultBuffer.isEmpty();\n\t}\n\n"
				+ "\tpublic String getExtensionId() {\n\t\treturn " + quote(page.getProjectName()) + ";\n\t}\n\n"
				+ "\tpublic Set<IAnalysisResult> getMatchedAnalysisResultSet() {\n"
				+ "\t\tSet<IAnalysisResult> resultSet = new HashSet<IAnalysisResult>();\n"
				+ "\t\tIterator<IAnalysisResult> bufIt = resultBuffer.iterator();\n"
				+ "\t\tif (bufIt.hasNext()) {\n\t\t\tresultSet.add(bufIt.next());\n\t\t\tbufIt.remove();\n\t\t}\n"
				+ "\t\treturn resultSet;\n\t}\n}\n";
	}

	private String pluginXml(String packageName) {
		StringBuilder analyses = new StringBuilder();
		// Ids may be separated by any run of commas and whitespace; the empty token a leading
		// separator produces is skipped, so 'a, b c' gives three entries.
		for (String analysis : page.getCompatibleAnalysisResults().split("[\\s,]+")) {
			if (!analysis.isEmpty()) {
				analyses.append("         <analysisPlugin id=\"" + xml(analysis) + "\"/>\n");
			}
		}
		// The diagnosisPlugin id is the project name, the same string the generated getExtensionId
		// returns, and class is the full name of the generated class.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?eclipse version=\"3.4\"?>\n<plugin>\n"
				+ "   <extension point=\"de.fendedor.iese.modeldefectdetection.diagnosisPlugins\">\n"
				+ "      <diagnosisPlugin id=\"" + xml(page.getProjectName()) + "\" name=\"" + xml(page.getDefectName())
				+ "\" class=\"" + xml(packageName + "." + page.getDefectClass()) + "\">\n" + analyses
				+ "      </diagnosisPlugin>\n   </extension>\n</plugin>\n";
	}
}
