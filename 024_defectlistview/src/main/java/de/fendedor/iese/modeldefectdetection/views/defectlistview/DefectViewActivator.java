/*
 * Acts as the bundle activator for the defect list view. It keeps one shared instance reachable
 * through getDefault, loads every icon the view uses into the plug-in's image registry when that
 * instance is constructed, and resolves icon files relative to this plug-in. Each icon constant
 * serves twice: as the file name under icons/ and as the key other view code passes to the image
 * registry.
 */
package de.fendedor.iese.modeldefectdetection.views.defectlistview;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class DefectViewActivator extends AbstractUIPlugin {

	/**
	 * Must equal the bundle's symbolic name, because getImageDescriptor hands it to
	 * imageDescriptorFromPlugin to find the bundle whose icon files are read.
	 */
	public static final String PLUGIN_ID = "de.fendedor.iese.modeldefectdetection.views.defectlistview";
	private static final String ICONS_PATH = "icons/";
	
	/**
	 * Each constant below is both a file name in the icons folder and the registry key for that
	 * image, so renaming an icon file means changing its constant.
	 */
	public static final String NAME_MODE = "alpha_mode.gif";
	public static final String PRIO_MODE = "prio_mode.png";
	public static final String VIEW_ICON = "update.gif";
	public static final String FILTER_DEFECTS_ON = "filter_defects_on.gif";
	public static final String FILTER_DEFECTS_OFF = "filter_defects_off.gif";
	public static final String PREV_INFO = "prev_nav.gif";
	public static final String NEXT_INFO = "next_nav.gif";

	public static final String IGNORE = "Ignore_Defect.png";
	public static final String REMOVE ="Remove_Defect.png";
	public static final String IN_PRIORITY = "priority_increase.png";
	public static final String DE_PRIORITY = "priority_decrease.png";
	public static final String IN_SEVERITY = "severity_increase.png";
	public static final String DE_SEVERITY = "severity_decrease.png";
	
	// The shared instance
	protected static DefectViewActivator plugin;
	
	/**
	 * The constructor
	 */
	public DefectViewActivator() {
		// The shared instance is set here as well as in start, so getDefault answers during
		// construction already, and the image registration runs before the framework calls start.
		plugin = this;
		registerImages();
		// The returned configuration manager is not kept.
		ModelDefectDetection.getConfigurationManger();
	}

	private void registerImages() 
	{
		// VIEW_ICON, for example, is looked up as icons/update.gif but stored under the key
		// update.gif; createImage turns each descriptor into a live image right away.
		getImageRegistry().put(VIEW_ICON, DefectViewActivator.getImageDescriptor(ICONS_PATH + VIEW_ICON).createImage());
		getImageRegistry().put(NAME_MODE, DefectViewActivator.getImageDescriptor(ICONS_PATH + NAME_MODE).createImage());
		getImageRegistry().put(PRIO_MODE, DefectViewActivator.getImageDescriptor(ICONS_PATH + PRIO_MODE).createImage());
		getImageRegistry().put(FILTER_DEFECTS_ON, DefectViewActivator.getImageDescriptor(ICONS_PATH + FILTER_DEFECTS_ON).createImage());
		getImageRegistry().put(FILTER_DEFECTS_OFF, DefectViewActivator.getImageDescriptor(ICONS_PATH + FILTER_DEFECTS_OFF).createImage());
		getImageRegistry().put(PREV_INFO, DefectViewActivator.getImageDescriptor(ICONS_PATH + PREV_INFO).createImage());
		getImageRegistry().put(NEXT_INFO, DefectViewActivator.getImageDescriptor(ICONS_PATH + NEXT_INFO).createImage());
		getImageRegistry().put(IN_PRIORITY, DefectViewActivator.getImageDescriptor(ICONS_PATH + IN_PRIORITY).createImage());
		getImageRegistry().put(DE_PRIORITY, DefectViewActivator.getImageDescriptor(ICONS_PATH + DE_PRIORITY).createImage());
		getImageRegistry().put(IN_SEVERITY, DefectViewActivator.getImageDescriptor(ICONS_PATH + IN_SEVERITY).createImage());
		getImageRegistry().put(DE_SEVERITY, DefectViewActivator.getImageDescriptor(ICONS_PATH + DE_SEVERITY).createImage());
		getImageRegistry().put(REMOVE, DefectViewActivator.getImageDescriptor(ICONS_PATH + REMOVE).createImage());
		getImageRegistry().put(IGNORE, DefectViewActivator.getImageDescriptor(ICONS_PATH + IGNORE).createImage());
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so getDefault returns null once the bundle is
		// stopped.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static DefectViewActivator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
