/*
 * A generic tree node holding fixed content, a parent link and an ordered list of children. Adding
 * a child makes it point back to this node when the child is a ContainerTreeNode.
 */
package de.fendedor.iese.modeldefectdetection.utils;

import java.util.ArrayList;
import java.util.List;

public class ContainerTreeNode<T> implements IContainerTreeNode<T> {

	private final T content;
	private IContainerTreeNode<T> parent;
	private final List<IContainerTreeNode<T>> children = new ArrayList<IContainerTreeNode<T>>();

	/**
	 * Creates a root node without content.
	 */
	public ContainerTreeNode() {
		this(null);
	}

	public ContainerTreeNode(T content) {
		this.content = content;
	}

	public T getContent() {
		return content;
	}

	public IContainerTreeNode<T> getParent() {
		return parent;
	}

	@SuppressWarnings("unchecked")
	public IContainerTreeNode<T>[] getChildren() {
		// Returns a fresh array on each call, so changing the array never alters the node.
		return children.toArray(new IContainerTreeNode[children.size()]);
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public boolean isEmpty() {
		return content == null;
	}

	/**
	 * Removed children keep their parent link.
	 */
	public void clear() {
		children.clear();
	}

	public void addChild(IContainerTreeNode<T> child) {
		// Other IContainerTreeNode implementations are added without a parent link, because their
		// parent field cannot be reached here.
		if (child instanceof ContainerTreeNode<?>) {
			((ContainerTreeNode<T>) child).parent = this;
		}
		children.add(child);
	}

	public void addContentsAsChilds(T[] contents) {
		for (T each : contents) {
			addChild(new ContainerTreeNode<T>(each));
		}
	}
}
