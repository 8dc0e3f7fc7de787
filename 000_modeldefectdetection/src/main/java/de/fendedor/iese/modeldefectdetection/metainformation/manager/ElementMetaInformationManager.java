package de.fendedor.iese.modeldefectdetection.metainformation.manager;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.uml2.uml.Element;

/**
 * The meta information of one element, as its edit part sees it. The element is asked for on
 * every call, since an edit part gets its model only after it is created; without an element
 * the manager has nothing.
 */
public abstract class ElementMetaInformationManager {

	/**
	 * May return null, e.g. before the edit part has its model. Every method then does nothing or
	 * returns null, false or an empty list.
	 */
	protected abstract Element getElement();

	public void addListener(IMetaInformationListener listener) {
		addListener(listener, false);
	}

	public void removeListener(IMetaInformationListener listener) {
		removeListener(listener, false);
	}

	/**
	 * @param includeOwned whether changes of the owned elements count too; the registry tells its
	 *            listeners of every change, so both kinds are told alike
	 */
	public void addListener(IMetaInformationListener listener, boolean includeOwned) {
		// The listener goes to the registry of the whole model, so it hears about changes to any
		// of its elements.
		if (getElement() != null) {
			MetaInformationRegistry.getInstance(getElement()).addMetaInformationListener(listener);
		}
	}

	public void removeListener(IMetaInformationListener listener, boolean includeOwned) {
		if (getElement() != null) {
			MetaInformationRegistry.getInstance(getElement()).removeMetaInformationListener(listener);
		}
	}

	/**
	 * @return the element's own quality meta information, or null
	 */
	public IQualityMetaInformation getMetaInformation() {
		Element element = getElement();
		if (element == null) {
			return null;
		}
		// The cast requires that an element's stored information be quality meta information.
		return (IQualityMetaInformation) MetaInformationRegistry.getInstance(element).getMetaInformation(element);
	}

	/**
	 * @return the quality meta information of the element and of all elements it owns
	 */
	public List<IQualityMetaInformation> getAllMetaInformations() {
		List<IQualityMetaInformation> all = new ArrayList<IQualityMetaInformation>();
		Element element = getElement();
		if (element == null) {
			return all;
		}
		MetaInformationRegistry registry = MetaInformationRegistry.getInstance(element);
		List<Element> elements = new ArrayList<Element>();
		elements.add(element);
		// The element first, then everything it owns. Elements without information are left out.
		elements.addAll(element.allOwnedElements());
		for (Element each : elements) {
			IQualityMetaInformation information = (IQualityMetaInformation) registry.getMetaInformation(each);
			if (information != null) {
				all.add(information);
			}
		}
		return all;
	}

	public boolean hasMetaInformation() {
		return getMetaInformation() != null;
	}

	public boolean hasDefects() {
		return hasDefects(false);
	}

	public boolean hasTreatments() {
		return hasTreatments(false);
	}

	public boolean hasSymptoms() {
		return hasSymptoms(false);
	}

	public boolean hasDefects(boolean includeOwned) {
		return has(includeOwned, IQualityMetaInformation::hasDefects);
	}

	public boolean hasTreatments(boolean includeOwned) {
		return has(includeOwned, IQualityMetaInformation::hasTreatments);
	}

	public boolean hasSymptoms(boolean includeOwned) {
		return has(includeOwned, IQualityMetaInformation::hasSymptoms);
	}

	public boolean hasDecisions(boolean includeOwned) {
		return has(includeOwned, IQualityMetaInformation::hasDecisions);
	}

	public boolean hasContexts(boolean includeOwned) {
		return has(includeOwned, IQualityMetaInformation::hasContexts);
	}

	private boolean has(boolean includeOwned, Predicate<IQualityMetaInformation> kind) {
		if (includeOwned) {
			// With owned elements included, any single one holding the kind is enough.
			return getAllMetaInformations().stream().anyMatch(kind);
		}
		IQualityMetaInformation information = getMetaInformation();
		return information != null && kind.test(information);
	}
}
