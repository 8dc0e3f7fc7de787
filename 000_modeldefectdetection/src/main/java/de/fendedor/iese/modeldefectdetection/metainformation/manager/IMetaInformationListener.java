package de.fendedor.iese.modeldefectdetection.metainformation.manager;

/**
 * Told when the meta information of a registry changes.
 */
public interface IMetaInformationListener {

	/**
	 * The content of existing meta information changed.
	 */
	void handleMetaInformationChanged();

	/**
	 * Meta information was added or removed.
	 */
	void handleMetaInformationContainmentChanged();
}
