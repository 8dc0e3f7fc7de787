/*
 * Counts the public, writable attributes owned by a UML class, interface or data type and reports
 * that count as an analysis result. The plugin supplies a listener that implements the class,
 * interface and data type listener interfaces, and analyze handles exactly those three element
 * kinds. The analyze method picks the attribute list and description text by element type, filters
 * the attributes, and wraps the count with the element.
 */
package de.fendedor.iese.modeldefectdetection.analysis.nopa;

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
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.VisibilityKind;

public class NOPA extends ModelAnalysisPlugin {

	protected ModelAnalysisPlugin.AbstractElementListener createElementListener() {
		return new NOPAListener();
	}

	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.analysis.nopa";
	}
	
	// currently not in use
	public boolean isActivated() {
		return false;
	}

	public IAnalysisResult analyze(Element element) {
		
		int result = 0;
		EList<Property> fields;
		String description;
		// Each branch reads the element's own attributes only, so inherited attributes are not
		// counted.
		if (element instanceof org.eclipse.uml2.uml.Class) {
			fields = ((org.eclipse.uml2.uml.Class) element).getOwnedAttributes();
			description = "Number of public attributes (fields) in a class.";
		} else if (element instanceof Interface) {
			fields = ((Interface) element).getOwnedAttributes();
			description = "Number of public attributes (fields) in an interface.";
		} else if (element instanceof DataType) {
			fields = ((DataType) element).getOwnedAttributes();
			description = "Number of public attributes (fields) in a datatype.";
		} else {
			ModelDefectDetection.getDefault().log("Analysis Plugin "
					+ getExtensionId() + " retrieved element with wrong type "
					+ "[Expected:org.eclipse.uml2.uml.Class]", IStatus.WARNING);
			// Any other element kind gets a warning logged and a null result, so callers must
			// handle null.
			return null;
		}
		
		// count public attributes that can be written
		for (Property field : fields) {
			// Example: public writable, public read-only and private attributes give a result of
			// 1.
			if (field.getVisibility().equals(VisibilityKind.PUBLIC_LITERAL) &&
					!field.isReadOnly()) {
				result++;
			}
		}	
		return new AnalysisResult(getExtensionId(),
				"Number of Public Attributes", description, element,
				new Integer(result));
	}

	/**
	 * The listener adds no members of its own and is created by createElementListener.
	 */
	protected class NOPAListener extends ModelAnalysisPlugin.AbstractElementListener implements
			IClassListener, IInterfaceListener, IDataTypeListener {

	}
}
