package de.fendedor.iese.modeldefectdetection;

import de.fendedor.iese.modeldefectdetection.analyzer.ModelAnalyzer;
import de.fendedor.iese.modeldefectdetection.configuration.ConfigurationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.ElementMetaInformationManager;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityAspect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.Impact;
import de.fendedor.iese.modeldefectdetection.metainformation.model.Severity;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Context;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Decision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.QualityAspect;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.uml2.uml.Element;

/**
 * The core bundle: it creates the analysis and diagnosis plug-ins, scans models with them and
 * keeps what it finds.
 */
public class ModelDefectDetection extends AbstractUIPlugin {

	/**
	 * The id under which log entries are filed, and the prefix of the core's two extension point
	 * ids.
	 */
	public static final String PLUGIN_ID = "de.fendedor.iese.modeldefectdetection";

	/**
	 * The plug-in id of the contexts and decisions that the user adds.
	 */
	private static final String MENUS_PLUGIN_ID = "de.fendedor.iese.modeldefectdetection.menus";

	// Scope bits of the meta information to remove.
	private static final int DEFECTS = 1;
	private static final int TREATMENTS = 2;
	private static final int SYMPTOMS = 4;
	private static final int DECISIONS = 8;
	private static final int CONTEXTS = 16;

	/**
	 * Set by the constructor when the platform starts the bundle, so getDefault returns null
	 * before that.
	 */
	private static ModelDefectDetection plugin;

	private static ConfigurationManager configurationManager;

	private boolean annotationVisualizationEnabled = true;

	public ModelDefectDetection() {
		plugin = this;
	}

	public static ModelDefectDetection getDefault() {
		return plugin;
	}

	/**
	 * Created on first use and shared by every scan. Synchronized so that concurrent first calls
	 * get one instance.
	 */
	public static synchronized ConfigurationManager getConfigurationManger() {
		if (configurationManager == null) {
			configurationManager = new ConfigurationManager();
		}
		return configurationManager;
	}

	/**
	 * @param severity an IStatus severity
	 */
	public void log(String message, int severity) {
		getLog().log(new Status(severity, PLUGIN_ID, message));
	}

	public boolean isAnnotationVisualizationEnabled() {
		return annotationVisualizationEnabled;
	}

	public void setAnnotationVisualizationEnabled(boolean enabled) {
		annotationVisualizationEnabled = enabled;
	}

	/**
	 * Diagnoses the element and all it owns.
	 */
	public void scanElement(Element element) {
		// A new analyzer per scan, so the diagnosis and analysis plug-ins are created afresh and
		// carry nothing over from an earlier scan.
		new ModelAnalyzer(getConfigurationManger()).scan(element);
	}

	/**
	 * Diagnoses every UML model file of the project.
	 */
	public void scanProject(IProject project) throws CoreException {
		// Returning true makes the visitor descend into folders as well.
		project.accept(resource -> {
			if (resource instanceof IFile && "uml".equals(resource.getFileExtension())) {
				// Each file gets its own resource set. The registry is keyed by resource URI, so
				// the results still reach other copies of the same model file.
				Resource model = new ResourceSetImpl().getResource(
						URI.createPlatformResourceURI(resource.getFullPath().toString(), true), true);
				// Root objects that are not UML elements, such as stereotype applications, are
				// skipped.
				for (EObject root : model.getContents()) {
					if (root instanceof Element) {
						scanElement((Element) root);
					}
				}
			}
			return true;
		});
	}

	/**
	 * Changes the priority of every defect in the element and in all it owns.
	 * 
	 * @param change +1 emphasizes, -1 de-emphasizes
	 */
	public void emphasizeAllDefects(Element element, int change) {
		// The priority moves by change, e.g. a defect of priority 1 given +1 has priority 2
		// afterwards.
		for (IQualityMetaInformation information : getMetaInformationIn(element)) {
			for (IDefect defect : information.getDefects()) {
				((Defect) defect).setPriority(defect.getPriority() + change);
			}
		}
		// Nothing was added or removed, only changed, so listeners get the change notice rather
		// than the containment notice.
		MetaInformationRegistry.getInstance(element).refresh();
	}

	/**
	 * Ignores every defect in the element and in all it owns, recording a decision for each, as the
	 * defect list view does for one defect.
	 */
	public void ignoreAllDefects(Element element) {
		for (IQualityMetaInformation information : getMetaInformationIn(element)) {
			for (IDefect defect : information.getDefects()) {
				// isIgnorable is true once a defect is ignored, so a second run adds no second
				// decision for the same defect.
				if (!defect.isIgnorable()) {
					((Defect) defect).setIgnored(true);
					// The decision goes to the element that holds the defect, which can be an
					// owned element rather than the one passed in.
					information.getDecisions().add(decision(information.getModelElement(), "Ignore the defect " + defect.getName(),
							"This decision results in ignoring the defect " + defect.getName(), "icons/Decide_Checked.png"));
				}
			}
		}
		MetaInformationRegistry.getInstance(element).notifyAllMetaInformationContainmentChanged();
	}

	/**
	 * Records the decision to inspect the element later.
	 */
	public void inspectLater(Element element) {
		MetaInformationRegistry registry = MetaInformationRegistry.getInstance(element);
		// Creates the element's quality meta information when it has none.
		registry.getQualityMetaInformation(element).getDecisions().add(
				decision(element, "Inspect later", "This element is to be inspected later", "icons/Decision.png"));
		registry.notifyAllMetaInformationContainmentChanged();
	}

	/**
	 * Decisions made here carry the menus plug-in id, not the core id.
	 */
	private static Decision decision(Element element, String name, String description, String iconPath) {
		Decision decision = new Decision();
		decision.setPluginId(MENUS_PLUGIN_ID);
		decision.setModelElement(element);
		decision.setName(name);
		decision.setDescription(description);
		decision.setIconPath(iconPath);
		return decision;
	}

	/**
	 * Adds a context factor to the element; a diagnosis that names it then passes the element over.
	 */
	public void insertContext(Element element, IContext context) {
		MetaInformationRegistry registry = MetaInformationRegistry.getInstance(element);
		registry.getQualityMetaInformation(element).getContexts().add(context);
		registry.notifyAllMetaInformationContainmentChanged();
	}

	/**
	 * Adds a made-up context factor to the element, to try the annotations out.
	 */
	public void insertFakeContext(Element element) {
		Context context = new Context();
		context.setPluginId(MENUS_PLUGIN_ID);
		context.setModelElement(element);
		context.setName("Fake Context");
		context.setDescription("A context factor inserted for testing");
		insertContext(element, context);
	}

	/**
	 * Adds a made-up defect to the element, to try the annotations out.
	 */
	public void insertFakeDefect(Element element) {
		Defect defect = new Defect();
		// It carries the core id. A rescan removes only defects whose id belongs to a diagnosis
		// plug-in, so this defect survives a rescan unless a diagnosis is registered under that
		// id.
		defect.setPluginId(PLUGIN_ID);
		defect.setModelElement(element);
		defect.setName("Fake Defect");
		defect.setDescription("A defect inserted for testing");
		QualityAspect aspect = new QualityAspect();
		aspect.setName("Maintainability");
		aspect.setModelElement(element);
		aspect.setImpact(Impact.NEGATIVE);
		aspect.setImpactLevel(Severity.MINOR);
		// The aspect and the defect refer to each other in both directions.
		aspect.setParentDefect(defect);
		List<IQualityAspect> aspects = new ArrayList<IQualityAspect>();
		aspects.add(aspect);
		defect.setQualityAspects(aspects);
		defect.setIconPath(DefectDiagnosisPlugin.getIconPath(0));
		MetaInformationRegistry registry = MetaInformationRegistry.getInstance(element);
		registry.getQualityMetaInformation(element).getDefects().add(defect);
		registry.notifyAllMetaInformationContainmentChanged();
	}

	/**
	 * Removes the meta information of the kinds in the scope from the element and all it owns.
	 * 
	 * @param scope 1 defects, 2 treatments, 4 symptoms, 8 decisions, 16 contexts, 63 all
	 */
	public void removeInElement(Element element, int scope) {
		for (IQualityMetaInformation information : getMetaInformationIn(element)) {
			remove(information, scope);
		}
		MetaInformationRegistry registry = MetaInformationRegistry.getInstance(element);
		// Clearing first and then dropping what holds nothing leaves no empty entries behind.
		registry.removeEmptyMetaInformation();
		registry.notifyAllMetaInformationContainmentChanged();
	}

	/**
	 * Removes the meta information of the kinds in the scope from every model of the project of the
	 * active editor.
	 */
	public void removeAnnotationsInActiveProject(int scope) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Without a window, a page or an editor there is no project, and nothing is removed.
		IEditorPart editor = window == null || window.getActivePage() == null ? null
				: window.getActivePage().getActiveEditor();
		if (editor == null || !(editor.getEditorInput() instanceof IFileEditorInput)) {
			return;
		}
		String project = ((IFileEditorInput) editor.getEditorInput()).getFile().getProject().getName();
		// Each model has its own registry, so every registry is searched.
		for (MetaInformationRegistry registry : MetaInformationRegistry.getAllInstances()) {
			for (IMetaInformation information : registry.getAllMetaInformation()) {
				Resource resource = information.getModelElement().eResource();
				// For platform:/resource/P/m.uml the segments are resource, P and m.uml, so
				// segment 1 is the project name. Models without a resource or outside the
				// workspace are left alone.
				if (information instanceof IQualityMetaInformation && resource != null
						&& resource.getURI().isPlatformResource() && project.equals(resource.getURI().segment(1))) {
					remove((IQualityMetaInformation) information, scope);
				}
			}
			// Every registry is cleaned and notified, even one that holds nothing of the project.
			registry.removeEmptyMetaInformation();
			registry.notifyAllMetaInformationContainmentChanged();
		}
	}

	private static void remove(IQualityMetaInformation information, int scope) {
		// Each bit is tested on its own, so scope 9 clears defects and decisions and leaves the
		// other kinds.
		if ((scope & DEFECTS) != 0) {
			information.getDefects().clear();
		}
		if ((scope & TREATMENTS) != 0) {
			information.getTreatments().clear();
		}
		if ((scope & SYMPTOMS) != 0) {
			information.getSymptoms().clear();
		}
		if ((scope & DECISIONS) != 0) {
			information.getDecisions().clear();
		}
		if ((scope & CONTEXTS) != 0) {
			information.getContexts().clear();
		}
	}

	/**
	 * @return the quality meta information of the element and of all it owns
	 */
	private static List<IQualityMetaInformation> getMetaInformationIn(final Element element) {
		// An anonymous manager over the fixed element reuses its walk over the element and
		// everything it owns.
		return new ElementMetaInformationManager() {
			@Override
			protected Element getElement() {
				return element;
			}
		}.getAllMetaInformations();
	}
}
