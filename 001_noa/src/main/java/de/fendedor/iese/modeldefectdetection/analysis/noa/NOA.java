/*
 * Measures the number of attributes a UML class, interface or data type owns, and wraps that count
 * in an analysis result tagged with this plugin's id. The plugin supplies a nested listener that
 * declares the class, interface and data type listener interfaces, which are the same three
 * element kinds that analyze accepts.
 */
package de.fendedor.iese.modeldefectdetection.analysis.noa;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IClassListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IDataTypeListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IInterfaceListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.uml2.uml.Element;

public class NOA extends ModelAnalysisPlugin{
	
	
	/**
	 * 
	 * {@inheritDoc}
	 * @see de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin#createElementListener()
	 */
	@Override
	protected AbstractElementListener createElementListener() {
		
		// A new listener is built on each call and holds no state of its own.
		return new NOAListener();
	}

	/* (non-Javadoc)
	 * @see de.fendedor.iese.modeldefectdetection.plugins.AbstractPlugin#getExtensionId()
	 */
	public String getExtensionId() {

		// The same id is written into warning log messages and into every result that analyze
		// returns.
		return "de.fendedor.iese.modeldefectdetection.analysis.noa";
	}

	public boolean isActivated() {
		
		// This plugin always reports itself as not activated.
		return false;
	}

	public IAnalysisResult analyze(Element element) {

		/*Depending on the element use the adequate analysis method.*/
		int counter = 0;
		String description = "";
			// The count is the size of the element's owned-attribute list, so a class with three
			// owned attributes yields 3 and one with none yields 0.
			if(element instanceof org.eclipse.uml2.uml.Class){
				counter = ((org.eclipse.uml2.uml.Class)element).getOwnedAttributes().size();
				description = "Number of attributes/fields in a class.";
			}else if(element instanceof org.eclipse.uml2.uml.Interface){
				counter = ((org.eclipse.uml2.uml.Interface)element).getOwnedAttributes().size();
				description = "Number of attributes/fields in an interface.";
			}else if(element instanceof org.eclipse.uml2.uml.DataType){
				counter = ((org.eclipse.uml2.uml.DataType)element).getOwnedAttributes().size();
				description = "Number of attributes/fields in a datatype.";
			}else{
				// Any element other than these three kinds is logged as a warning and gets null
				// instead of a result, so callers must handle null.
				ModelDefectDetection.getDefault().log("Analysis Plugin " + getExtensionId() + " retrieved element with wrong type [Expected:org.eclipse.uml2.uml.Class]", IStatus.WARNING);
				return null;
			}
		
		// The count is boxed as an Integer, and the description depends on which element kind
		// matched.
		return new AnalysisResult(getExtensionId(), "Number of Attributes", description, element, new Integer(counter));
	}
	

	/**
	 * Listener that passes classes, interfaces and data types to this analysis.
	 */
	protected class NOAListener extends AbstractElementListener implements IClassListener, IInterfaceListener, IDataTypeListener{

	}
}
