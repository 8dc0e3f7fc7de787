package de.fendedor.iese.modeldefectdetection.utils;

/**
 * A tree node that wraps one piece of content for a tree viewer.
 */
public interface IContainerTreeNode<T> {

	T getContent();

	IContainerTreeNode<T> getParent();

	IContainerTreeNode<T>[] getChildren();

	boolean isLeaf();

	/**
	 * @return true when the node wraps no content
	 */
	boolean isEmpty();

	void clear();

	void addChild(IContainerTreeNode<T> child);

	/**
	 * Wraps each of the contents in a child node.
	 */
	void addContentsAsChilds(T[] contents);
}
