/*
 * Counts the lines in a UML comment's body and reports the count as an analysis result, while any
 * other element type is logged as a warning and yields null. The plugin reports itself as not
 * activated, and its listener adds no behavior beyond the comment listener interface.
 */
package de.fendedor.iese.modeldefectdetection.analysis.nocomments;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.ICommentListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.Element;

public class NOComments extends ModelAnalysisPlugin {
	@Override
	protected AbstractElementListener createElementListener() {
		return new NOCommentsListener();
	}

	@Override
	public String getExtensionId() {
		return "de.fendedor.iese.modeldefectdetection.analysis.nocomments";
	}
	
	@Override
	public boolean isActivated() {
		// Returns false unconditionally.
		return false;
	}
	
	@Override
	public IAnalysisResult analyze(Element element) {
		
		if(!(element instanceof Comment)) {
			ModelDefectDetection.getDefault().log("Analysis Plugin " + this.getExtensionId() + " retrieved element with wrong type [Expected:org.eclipse.uml2.uml.Comment]", IStatus.WARNING);
			// Null means no result for an element that is not a comment.
			return null;
		} else {
			Comment singleComment = (Comment) element;
			
			int linesOfComments = 0;

			// A comment without a body counts as an empty one.
			String commentBody = singleComment.getBody() == null ? "" : singleComment.getBody();
			// Empty tokens are skipped, so blank lines are not counted: "a\n\nb\n" yields 2, and
			// an empty body yields 0.
			StringTokenizer commentLines = new StringTokenizer(commentBody, "\n");
			linesOfComments += commentLines.countTokens();
			
			return new AnalysisResult(this.getExtensionId(), 
					"Lines of Comments", 
					"Number of lines of comments within a class",
					element, 
					 new Integer(linesOfComments));
		}
	}

	protected class NOCommentsListener extends AbstractElementListener implements ICommentListener {
		protected NOCommentsListener() {
			super();
		}
	}
	
}
