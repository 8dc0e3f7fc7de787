/*
 * Stores the fields that every kind of meta information shares: plug-in id, name, description, UML
 * element and icon path. Only the icon path is set at construction; the others stay null until
 * their setters run.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IMetaInformation;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import org.eclipse.swt.graphics.Image;
import org.eclipse.uml2.uml.Element;

/**
 * Base of the meta information kinds: who made it, what it is called and says, which element it
 * belongs to and which icon of the core it shows.
 */
public abstract class MetaInformation implements IMetaInformation {

	private String pluginId;
	private String name;
	private String description;
	private Element modelElement;
	/**
	 * May be null, as Threshold passes it; hasIcon and getIcon treat null as no icon.
	 */
	private String iconPath;

	protected MetaInformation(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Element getModelElement() {
		return modelElement;
	}

	public void setModelElement(Element modelElement) {
		this.modelElement = modelElement;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * Returns the bundle-relative path as stored, not a resolved URL, and may be null.
	 */
	public String getIconURL() {
		return iconPath;
	}

	public boolean hasIcon() {
		return iconPath != null;
	}

	public Image getIcon() {
		// A null path falls back to the unknown icon; the shared registry loads each path once and
		// then reuses the image.
		return ImageRegistry.getInstance().get(hasIcon() ? iconPath : "icons/Unknown.png");
	}
}
