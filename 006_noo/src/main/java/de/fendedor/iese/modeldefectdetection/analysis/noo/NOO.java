/*
 * Computes the Number of Operations metric for UML model elements by counting the operations each
 * class, interface or data type owns. The plugin supplies a listener that implements the class,
 * interface and data type listener interfaces, and analyze turns one element into an
 * AnalysisResult. Elements of any other kind are logged as a warning and produce no result.
 */
package de.fendedor.iese.modeldefectdetection.analysis.noo;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IClassListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IDataTypeListener;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IInterfaceListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;

public class NOO extends ModelAnalysisPlugin {

	@Override
	protected AbstractElementListener createElementListener() {
		return new NOOListener();
	}
	
	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.analysis.noo";
	}
	
	@Override
	public boolean isActivated() {
		// Returns false whatever the state.
		return false;
	}
	
	@Override
	public IAnalysisResult analyze(Element element) {
		String description = "";
		int count = 0;
		// Types are tested in this order, and the first match sets both the count and the
		// description; for example, a class owning three operations yields a count of 3.
		if (element instanceof Class) {
			count = ((Class) element).getOwnedOperations().size();
			description = "Number of operations/methods within a class";
		} 
		else if (element instanceof Interface) {
			count = ((Interface) element).getOwnedOperations().size();
			description = "Number of operations/methods within an interface";
		} else if (element instanceof DataType) {
			count = ((DataType) element).getOwnedOperations().size();
			description = "Number of operations/methods within a datatype";
		} else {
			// Any other element, such as a package, logs a warning and returns null, so callers
			// must expect a null result.
			ModelDefectDetection
					.getDefault()
					.log("Analysis Plugin "
							+ getExtensionId()
							+ " retrieved element with wrong type [Expected:org.eclipse.uml2.uml.Class]",
							IStatus.WARNING);
			return null;
		}

		// The count is boxed as an Integer and paired with the fixed metric name "Number of
		// Operations".
		return new AnalysisResult(getExtensionId(),
				"Number of Operations", description, element, new Integer(count));
	}
	
	/**
	 * Declares no methods of its own; its behavior comes from AbstractElementListener and the
	 * three listener interfaces it implements.
	 */
	protected class NOOListener extends AbstractElementListener implements IClassListener, IInterfaceListener, IDataTypeListener {

		protected NOOListener() {
			super();
		}
	}

}
