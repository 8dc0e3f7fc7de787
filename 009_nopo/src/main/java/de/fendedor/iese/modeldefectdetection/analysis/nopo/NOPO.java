/*
 * Counts the operations with public visibility that a UML class, interface or data type owns, and
 * reports the count as an analysis result. The framework gets its listener from
 * createElementListener, and the listener is built around this plugin instance. analyze picks the
 * operation list and a description by element type, then counts.
 */
package de.fendedor.iese.modeldefectdetection.analysis.nopo;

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
import org.eclipse.uml2.uml.VisibilityKind;

/**
 * Calculates the number of public operations (methods) within a class, an interface or a datatype
 * 
 * 
 */

public class NOPO extends ModelAnalysisPlugin {

	@Override
	protected AbstractElementListener createElementListener() {
		return new NOPOListener();
	}

	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.analysis.nopo";
	}

	@Override
	public boolean isActivated() {
		return false;
	}

	@Override
	public IAnalysisResult analyze(Element element) {
		
		EList<Operation> operations;
		String description;
		
		// Class is checked first, so a class gets the class description; any other element logs a
		// warning and returns null, which callers must handle.
		if(element instanceof org.eclipse.uml2.uml.Class) {
			org.eclipse.uml2.uml.Class classObj = (org.eclipse.uml2.uml.Class) element;
			operations = classObj.getOwnedOperations();
			description = "Number of public operations (methods) within a class";
		} else if(element instanceof Interface) {
			Interface interfaceObj = (Interface) element;
			operations = interfaceObj.getOwnedOperations();
			description = "Number of public operations (methods) within an interface";
		} else if(element instanceof DataType) {
			DataType dataTypeObj = (DataType) element;
			operations = dataTypeObj.getOwnedOperations();
			description = "Number of public operations (methods) within a datatype";
		} else {
			ModelDefectDetection.getDefault().log("Analysis Plugin " + getExtensionId() + " retrieved element with wrong type [Expected:org.eclipse.uml2.uml.Class]", IStatus.WARNING);
			return null;
		}
		
		int nopo = 0;
		
		// Only PUBLIC_LITERAL counts, so protected, package and private operations are skipped.
		// For example, two public operations and one private give 2, and an empty list gives 0.
		for(Operation operation : operations) {
			if (operation.getVisibility().equals(VisibilityKind.PUBLIC_LITERAL)) {
				nopo++;
			}
		}
				
		return new AnalysisResult(getExtensionId(),"Number of Public Operations", description, element, nopo);
	}

	/**
	 * Implements the class, interface and data type listener interfaces, the same three kinds
	 * analyze accepts.
	 */
	protected class NOPOListener extends AbstractElementListener implements IClassListener, IInterfaceListener, IDataTypeListener {

		protected NOPOListener() {
			// Passes the enclosing plugin to the base listener.
			super(NOPO.this);
		}
	}
}
