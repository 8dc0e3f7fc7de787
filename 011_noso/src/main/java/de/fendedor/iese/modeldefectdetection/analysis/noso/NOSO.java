package de.fendedor.iese.modeldefectdetection.analysis.noso;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IClassListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IDataTypeListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IInterfaceListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;

/**
 * <p>
 * Implements the "Number of Setter Operations" (NOSO) metric. It counts the
 * number of setter methods by stripping the "set" prefix of each set-method
 * and lowercasing the rest. If the remaining string equals an attribute name
 * of the corresponding class, interface or data type, the set-method is counted.
 * </p>
 */
public class NOSO 
	extends ModelAnalysisPlugin 
{

	/**
	 * The listener is what routes class, interface and data type elements to analyze.
	 */
	protected AbstractElementListener createElementListener() {
		return new NOSOListener();
	}

	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.analysis.noso";
	}

	public boolean isActivated() {
		// The plugin is always reported as inactive.
		return false;
	}

	public IAnalysisResult analyze(Element pElement) {
		EList<Operation> operations;
		EList<Property> attributes;
		
		String description;
		if(pElement instanceof org.eclipse.uml2.uml.Class) {
			operations = ((org.eclipse.uml2.uml.Class)pElement).getOwnedOperations();
			attributes = ((org.eclipse.uml2.uml.Class)pElement).getOwnedAttributes();
			description = "Number of setter operations (methods) within a class";
		}
		else if(pElement instanceof Interface) {
			operations = ((Interface)pElement).getOwnedOperations();
			attributes = ((Interface)pElement).getOwnedAttributes();
			description = "Number of setter operations (methods) within an interface";
		}
		else if(pElement instanceof DataType) {
			operations = ((DataType)pElement).getOwnedOperations();
			attributes = ((DataType)pElement).getOwnedAttributes();
			description = "Number of setter operations (methods) within a datatype";
		}
		else {
			ModelDefectDetection.getDefault().log("Analysis Plugin " + getExtensionId() + " retrieved element with wrong type [Expected:org.eclipse.uml2.uml.Class]", IStatus.WARNING);
			// Elements other than classes, interfaces and data types are logged as a warning and
			// produce no result.
			return null;
		}
		
		// With no owned operations or no owned attributes, the result is 0.
		int sum = 0;
		for(Operation operation : operations) {
			String operationName = operation.getName();
			if(operationName.startsWith("set")) {
				// Strips the "set" prefix and lowercases the first letter of the remainder, so
				// "setName" becomes "name" and "setFirstName" becomes "firstName".
				operationName = operationName.length() > 3 ? Character.toLowerCase(operationName.charAt(3)) + operationName.substring(4) : "";
				// Every attribute whose name equals the stripped name adds one. Two attributes
				// with the same name would count a single setter twice.
				for(Property attribute : attributes) {
					if(operationName.equals(attribute.getName())) {
						sum++;						
					}
				}
			}
		}
		
		return new AnalysisResult(getExtensionId(), "Number of Getter Operations", description, pElement, new Integer(sum));
	}
	
	/**
	 * Element listener for classes, interfaces and data types.
	 */
	protected class NOSOListener 
		extends AbstractElementListener 
		implements IClassListener, IInterfaceListener, IDataTypeListener 
	{
		protected NOSOListener() {
		    // Binds the listener to this plugin instance.
		    super(NOSO.this);
		}
	}

}
