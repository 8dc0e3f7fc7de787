package de.fendedor.iese.modeldefectdetection.analyzer.listeners.model;

import org.eclipse.uml2.uml.Comment;

/**
 * An analysis listener that is fed every Comment of a scanned model.
 */
public interface ICommentListener {

	/**
	 * Called once per scan for each Comment, the root first.
	 */
	void handleComment(Comment element);
}
