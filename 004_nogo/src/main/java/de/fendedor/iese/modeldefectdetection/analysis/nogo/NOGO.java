/*
 * Counts getter operations on UML classes, interfaces and datatypes. A getter here is an owned
 * operation named "get" plus the name of an owned attribute, with that name's first letter
 * upper-cased. The plugin supplies a listener that implements the class, interface and datatype
 * listener interfaces and is bound to this plugin instance. analyze returns the count wrapped in
 * an AnalysisResult, or logs a warning and returns null for any other element type.
 */
package de.fendedor.iese.modeldefectdetection.analysis.nogo;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IClassListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IDataTypeListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IInterfaceListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;

/**
 * 
 * NOGO counts the getter operations of a class, interface or datatype, i.e.
 * operations named "get" followed by the name of an owned attribute.
 * 
 */
public class NOGO extends ModelAnalysisPlugin
{

	/**
	 * Each call builds a new listener bound to this plugin instance.
	 */
	protected ModelAnalysisPlugin.AbstractElementListener createElementListener()
	{
		return new NOGOListener();
	}

	public boolean isActivated()
	{
		// Always reports the plugin as not activated.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin
	 * #analyze(org.eclipse.uml2.uml.Element)
	 */
	@Override
	public IAnalysisResult analyze(Element modelElement)
	{
		// The counter starts at zero, so an element with no getters still gets a result with value
		// 0 rather than null.
		int numberOfGetterMethods = 0;
		EList<Operation> allMethods;
		EList<Property> allAttributes;
		String description;
		if (modelElement instanceof Class)
		{
			allMethods = ((Class) modelElement).getOwnedOperations();
			allAttributes = ((Class) modelElement).getOwnedAttributes();
			description = "Number of getter operations (methods) within a class";
		}
		else if (modelElement instanceof Interface)
		{
			allMethods = ((Interface) modelElement).getOwnedOperations();
			allAttributes = ((Interface) modelElement).getOwnedAttributes();
			description = "Number of getter operations (methods) within an interface";
		}
		else if (modelElement instanceof DataType)
		{
			allMethods = ((DataType) modelElement).getOwnedOperations();
			allAttributes = ((DataType) modelElement).getOwnedAttributes();
			description = "Number of getter operations (methods) within a datatype";
		}
		else
		{
			// Every other element type ends here, so callers must handle a null result.
			ModelDefectDetection.getDefault().log(
					"Analysis Plugin " + getExtensionId()
							+ " retrieved element with wrong type [Expected:org.eclipse.uml2.uml.Class]",
					IStatus.WARNING);
			return null;
		}

		String methodName;
		String attributeName;
		for (Operation method : allMethods)
		{
			methodName = method.getName();
			// The prefix test is case-sensitive, so "GetSize" is skipped, and only the owned
			// operations and attributes picked above are checked.
			if (methodName.startsWith("get"))
			{
				// Only the first letter after "get" is lowercased, so "getUserName" yields
				// "userName" and matches an attribute of that name.
				attributeName = methodName.length() > 3 ? Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4) : "";

				// Each attribute with a matching name adds one; e.g. "getSize" with attribute
				// "size" counts 1.
				for (Property propertyInnerClass : allAttributes)
				{
					if (attributeName.equals(propertyInnerClass.getName()))
					{
						numberOfGetterMethods++;
					}
				}
			}
		}
		// The description chosen in the type branch above goes into the result alongside the boxed
		// count.
		return new AnalysisResult(getExtensionId(),
				"Number of Getter Operations", description, modelElement,
				new Integer(numberOfGetterMethods));
	}

	protected class NOGOListener extends
			ModelAnalysisPlugin.AbstractElementListener implements
			IClassListener ,IInterfaceListener , IDataTypeListener
	{

		protected NOGOListener()
		{
			// Hands the enclosing plugin to the base listener.
			super(NOGO.this);
		}
	}

	@Override
	public String getExtensionId()
	{
		// The same id labels both the warning log and each result.
		return "de.fendedor.iese.modeldefectdetection.analysis.nogo";
	}

	

}
