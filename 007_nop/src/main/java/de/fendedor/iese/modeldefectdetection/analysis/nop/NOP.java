/*
 * Counts the parameters of a UML operation, leaving out its return result, and reports the count
 * as an analysis result tagged with this plugin's extension id. analyze accepts any model element
 * but only measures operations. Any other element gets a logged warning and a null result. The
 * plugin's listener implements the operation listener interface and is bound to the enclosing
 * plugin instance.
 */
package de.fendedor.iese.modeldefectdetection.analysis.nop;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IOperationListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Parameter;

public class NOP extends ModelAnalysisPlugin {

	@Override
	protected AbstractElementListener createElementListener() {
		return new NOPListener();
	}
	
	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.analysis.nop";
	}

	@Override
	public boolean isActivated() {
		// Returns false in every case.
		return false;
	}

	@Override
	public IAnalysisResult analyze(Element element) {
		if (element instanceof Operation) {
			Operation operationInModel = (Operation) element;
			
			EList<Parameter> parametersInOperation = operationInModel.getOwnedParameters();
			// Stays 0 when the operation has no parameter list.
			int numberOfParameter = 0;
			if(parametersInOperation != null) {
				numberOfParameter = parametersInOperation.size();
			}
			
			// the return value is one of the owned parameters and is not counted
			if(operationInModel.getReturnResult() != null) {
				// Example: owned parameters a, b and a return result give size 3, minus 1 for the
				// return, so 2 is reported.
				numberOfParameter--;
			}
			
			return new AnalysisResult(
					this.getExtensionId(), 
					"Number of Parameters", 
					"Number of parameters in an operation's/method's parameter list (excluding the return value).", 
					element,
					new Integer(numberOfParameter));
		}
		else {
			// Callers must handle the null returned for non-operation elements.
			ModelDefectDetection.getDefault().log(
					"Analysis Plugin " + this.getExtensionId() + " retrieved element with wrong type [Expected:org.eclipse.uml2.uml.Operation]",
					IStatus.WARNING);
			return null;
		}
	}

	
	protected class NOPListener extends AbstractElementListener implements IOperationListener {

		protected NOPListener() {
			// Hands the enclosing plugin to the base listener.
			super(NOP.this);
		}
		
	}	
}
