package de.fendedor.iese.modeldefectdetection.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The images of the core bundle, by their bundle-relative path, each loaded once.
 */
public class ImageRegistry {

	private static ImageRegistry instance;

	private final Map<String, Image> images = new HashMap<String, Image>();

	public static synchronized ImageRegistry getInstance() {
		if (instance == null) {
			instance = new ImageRegistry();
		}
		return instance;
	}

	/**
	 * @return the image, or the platform's missing image when the core has none at that path
	 */
	public synchronized Image get(String path) {
		Image image = images.get(path);
		if (image == null) {
			// The path is made absolute so it is resolved from the root of the core bundle, not
			// from this class's package.
			image = ImageDescriptor.createFromFile(ImageRegistry.class, "/" + path).createImage(true);
			images.put(path, image);
		}
		return image;
	}
}
