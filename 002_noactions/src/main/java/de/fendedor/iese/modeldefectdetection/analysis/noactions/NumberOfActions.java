/*
 * Counts the executable nodes in an operation's method-body activity and reports the count as an
 * analysis result. `analyze` takes an Operation and scans the elements owned by the operation's
 * owner for the Activity that specifies it. It then descends through the SequenceNodes named
 * "MethodBody" and "CodeBlock" and counts the code block's executable nodes. The inner listener
 * implements IOperationListener and is tied to this plugin instance.
 */
package de.fendedor.iese.modeldefectdetection.analysis.noactions;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IOperationListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Activity;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.SequenceNode;

public class NumberOfActions extends ModelAnalysisPlugin{

	@Override
	protected AbstractElementListener createElementListener() {
		return new NumberOfActionsListener();
	}

	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.analysis.noactions";
	}
	
	@Override
	public boolean isActivated() {
		// Always reports the plugin as not activated.
		return false;
	}

	@Override
	public IAnalysisResult analyze(Element element) {
		if(!(element instanceof Operation)){
			ModelDefectDetection.getDefault().log(
					"Analysis Plugin " + getExtensionId() + " retrieved element with wrong type " +
					"[Expected:org.eclipse.uml2.uml.Operation]", IStatus.WARNING);
			// A wrong element type is logged as a warning and returns null instead of a result.
			return null;
		}
		Operation operation = (Operation) element;
		Activity activity;
		
		// Remains 0 when no sibling activity specifies the operation, so an operation without a
		// body reports zero actions.
		int numberOfActions = 0;
		
		// Get Activity
		EList<Element> classElements = operation.getOwner().getOwnedElements();
		for(Element classElement: classElements){
	    	// Find Method Body Activity 
	    	if(!(classElement instanceof Activity)) continue;
	    		activity = (Activity) classElement;
			// Compares by identity, so only an activity whose specification is this exact
			// Operation object is used.
			if(activity.getSpecification() != operation) continue;
			// Get Nodes of Method Body
			SequenceNode methodBody = (SequenceNode)activity.getNode("MethodBody");
			SequenceNode codeBlock = (SequenceNode)methodBody.getNode("CodeBlock");
				
			// Counts only the direct executable nodes of the code block, so a block holding three
			// statements yields 3.
			numberOfActions = codeBlock.getExecutableNodes().size();
			// The first matching activity decides the count, and any later ones are ignored.
			break;
	    }
		
		return new AnalysisResult(
				getExtensionId(), "Number of Actions", 
				"Number of Actions (or statements) within an operation",
				element, new Integer(numberOfActions));
	}

	protected class NumberOfActionsListener extends AbstractElementListener 
		implements IOperationListener{
	
		protected NumberOfActionsListener(){			
			// Hands the enclosing plugin instance to the base listener.
			super(NumberOfActions.this);
		}
	
	}
}
