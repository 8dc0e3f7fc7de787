/*
 * Computes, for each UML class, the count of its superclasses plus its implemented interfaces, and
 * wraps that count in an analysis result tagged with this plugin's extension id. The nested
 * listener, typed as a class listener, binds the plugin to class elements. The plugin reports
 * itself as not activated.
 */
package de.fendedor.iese.modeldefectdetection.analysis.noir;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IClassListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;

/**
 * Measures the number of implemented interfaces and superclasses.
 */
public class NOIR extends ModelAnalysisPlugin
{
	/**
	 * Supplies the listener bound to this plugin instance.
	 */
	@Override
	protected AbstractElementListener createElementListener()
	{
		return new NOIRListener();
	}

	@Override
	public String getExtensionId()
	{
		return "de.fendedor.iese.modeldefectdetection.analysis.noir";
	}

	@Override
	public boolean isActivated()
	{
		// Returns false unconditionally.
		return false;
	}

	@Override
	public IAnalysisResult analyze(Element element)
	{
		// check if input element is a class element
		if (!(element instanceof org.eclipse.uml2.uml.Class)) {
			ModelDefectDetection.getDefault().log(
					"Analysis Plugin " + getExtensionId() + " retrieved element with wrong type [Expected:"
							+ org.eclipse.uml2.uml.Operation.class.getCanonicalName() + "]", IStatus.WARNING);
			// Non-class input yields null after a warning, so callers must accept a missing
			// result.
			return null;
		}

		org.eclipse.uml2.uml.Class classInModel = (org.eclipse.uml2.uml.Class) element;

		// calculate metric
		EList<org.eclipse.uml2.uml.Class> superclasses = classInModel.getSuperClasses();
		EList<Interface> implementedInterfaces = classInModel.getAllImplementedInterfaces();
		// A class with one superclass and two interfaces, for example, gives 1 + 2 = 3.
		int numberOfInheritedRoles = superclasses.size() + implementedInterfaces.size();

		// return the metric value for this class
		return new AnalysisResult(this.getExtensionId(), "Number of Implemented Roles",
				"The number of implemented interfaces"
						+ " and superclasses.", element, new Integer(numberOfInheritedRoles));
	}

	/**
	 * Listener implementation for the NOIR plugin.
	 */
	protected class NOIRListener extends ModelAnalysisPlugin.AbstractElementListener implements IClassListener
	{
		protected NOIRListener()
		{
			// Hands the enclosing plugin to the base listener.
			super(NOIR.this);
		}
	}
}
