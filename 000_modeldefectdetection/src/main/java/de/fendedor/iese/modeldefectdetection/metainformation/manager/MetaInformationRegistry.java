package de.fendedor.iese.modeldefectdetection.metainformation.manager;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.QualityMetaInformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Element;

/**
 * The meta information of one model, kept in memory for the running workbench. The scan, the
 * diagram editor and the defect list view load the same model file into different resource
 * sets, so a model is known by the URI of its resource and an element by its URI fragment.
 */
public class MetaInformationRegistry {

	/**
	 * One registry per model, shared across the workbench and guarded by the synchronized static
	 * methods.
	 */
	private static final Map<String, MetaInformationRegistry> instances = new LinkedHashMap<String, MetaInformationRegistry>();

	private final Map<String, IMetaInformation> metaInformation = new LinkedHashMap<String, IMetaInformation>();

	private final List<IMetaInformationListener> listeners = new ArrayList<IMetaInformationListener>();

	/**
	 * @return the registry of the model that holds the element, created on first use
	 */
	public static synchronized MetaInformationRegistry getInstance(Element element) {
		EObject root = EcoreUtil.getRootContainer(element);
		// A model outside any resource is keyed by the identity of its root, so only that same
		// root object finds its registry again.
		String key = root.eResource() != null && root.eResource().getURI() != null
				? root.eResource().getURI().toString()
				: "model@" + System.identityHashCode(root);
		MetaInformationRegistry registry = instances.get(key);
		if (registry == null) {
			registry = new MetaInformationRegistry();
			instances.put(key, registry);
		}
		return registry;
	}

	public static synchronized Collection<MetaInformationRegistry> getAllInstances() {
		return new ArrayList<MetaInformationRegistry>(instances.values());
	}

	private static String getKey(Element element) {
		// The fragment is taken from the element's URI without the resource set, so copies of one
		// model loaded into different resource sets share entries.
		return EcoreUtil.getURI(element).fragment();
	}

	/**
	 * @return the meta information of the element, or null when it has none
	 */
	public IMetaInformation getMetaInformation(Element element) {
		return metaInformation.get(getKey(element));
	}

	/**
	 * @return the quality meta information of the element, created when it has none
	 */
	public QualityMetaInformation getQualityMetaInformation(Element element) {
		// Throws ClassCastException when the element holds another kind of meta information.
		QualityMetaInformation qualityMetaInformation = (QualityMetaInformation) getMetaInformation(element);
		if (qualityMetaInformation == null) {
			qualityMetaInformation = new QualityMetaInformation(element);
			setMetaInformation(qualityMetaInformation, true);
		}
		return qualityMetaInformation;
	}

	/**
	 * Stores the meta information of its element.
	 * 
	 * @param overwrite whether it replaces meta information the element already has
	 */
	public void setMetaInformation(IMetaInformation information, boolean overwrite) {
		String key = getKey(information.getModelElement());
		// With overwrite false, the first information stored for an element is kept.
		if (overwrite || !metaInformation.containsKey(key)) {
			metaInformation.put(key, information);
		}
	}

	/**
	 * Drops meta information that holds nothing any more.
	 */
	public void removeEmptyMetaInformation() {
		// Only quality meta information is dropped, and only when empty. Other kinds stay.
		metaInformation.values().removeIf(
				information -> information instanceof QualityMetaInformation && ((QualityMetaInformation) information).isEmpty());
	}

	public Collection<IMetaInformation> getAllMetaInformation() {
		return new ArrayList<IMetaInformation>(metaInformation.values());
	}

	public void addMetaInformationListener(IMetaInformationListener listener) {
		// A listener is kept only once, so it is told once per notice.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMetaInformationListener(IMetaInformationListener listener) {
		listeners.remove(listener);
	}

	public void notifyAllMetaInformationContainmentChanged() {
		// The list is copied first, so a listener may add or remove listeners while it is being
		// told.
		for (IMetaInformationListener listener : new ArrayList<IMetaInformationListener>(listeners)) {
			listener.handleMetaInformationContainmentChanged();
		}
	}

	/**
	 * Tells every listener to show the meta information anew.
	 */
	public void refresh() {
		for (IMetaInformationListener listener : new ArrayList<IMetaInformationListener>(listeners)) {
			listener.handleMetaInformationChanged();
		}
	}
}
