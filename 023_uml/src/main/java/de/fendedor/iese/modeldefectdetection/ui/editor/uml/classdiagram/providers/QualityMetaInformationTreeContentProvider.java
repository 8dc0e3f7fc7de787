package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.providers;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;
import de.fendedor.iese.modeldefectdetection.utils.ContainerTreeNode;
import de.fendedor.iese.modeldefectdetection.utils.IContainerTreeNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Builds a wrapper tree of IContainerTreeNode once per input and serves it to the viewer;
 * subclasses supply the top-level elements through getInputElements.
 */
public abstract class QualityMetaInformationTreeContentProvider implements ITreeContentProvider{

	//Nodes/Item in the Tree
	private IContainerTreeNode<Object> modelTreeRoot = null;
	
	//determines to what extend the model tree is filled initially (bit mask, all bits set)
	private int scope = Scope.ALL;
	
	public Object[] getChildren(Object parentElement) {
		//TreeItem
		if(parentElement == null || !(parentElement instanceof IContainerTreeNode<?>)) return null;
		return ((IContainerTreeNode<?>)parentElement).getChildren();
	}

	public Object getParent(Object element) {
		//TreeItem
		if(element == null || !(element instanceof IContainerTreeNode<?>)) return null;
		return ((IContainerTreeNode<?>)element).getParent();
	}

	public boolean hasChildren(Object element) {
		//TreeItem
		if(element == null || !(element instanceof IContainerTreeNode<?>)) return false;
		return !((IContainerTreeNode<?>)element).isLeaf();
	}

	public Object[] getElements(Object input) {
		//the children of the root node are the top level elements
		return isTreeSet() ? getTree().getChildren() : null; 
	}
	
	public void dispose() {		
		disposeModelTree();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The old tree is always dropped first, so a null or empty input leaves no tree and
		// getElements returns null.
		disposeModelTree();
		if(newInput != null){
			Object[] topMostElements = getInputElements(newInput);
			initializeModelTree(topMostElements);
		}
		
	}

	public abstract Object[] getInputElements(Object input);

	protected void disposeModelTree() {
		if(isTreeSet()) {
			getTree().clear();
			setTree(null);
		}
	}
	
	protected void initializeModelTree(Object[] input)
	{
		// With no input elements no root is created at all, not even an empty root.
		if(input != null && input.length>0)
		{
			//create the root node
			setTree(new ContainerTreeNode<Object>());
			for (int i = 0; i < input.length; i++) {
			//create one node below the root for each element
				IContainerTreeNode<Object> child = new ContainerTreeNode<Object>(input[i]);
				// Each child is fully expanded before it is attached, so the whole tree exists
				// before the viewer asks for elements.
				expandNode(child);
				getTree().addChild(child);
			}
		}
		else return;
	}


	/**
	 * Expands an element corresponding to its content by adding the subordinates
	 * as children
	 * @param parent
	 */
	protected void expandNode(IContainerTreeNode<Object> parent) {
		//stop recursion if there is no more content
		if(parent.isEmpty()) return;

		//list nodes get their elements as children
		else if(parent.getContent() instanceof List<?> )
			parent.addContentsAsChilds(((List<?>) parent.getContent()).toArray());
		else if(parent.getContent() instanceof IQualityMetaInformation)
		{
			ArrayList<Object> contents = new ArrayList<Object>();
			IQualityMetaInformation metaInfo = (IQualityMetaInformation) parent.getContent();
			//only the kinds enabled in the scope are added
			int currentScope = getScope();
			// Scope bits: 1 defects, 2 treatments, 4 symptoms, 8 decisions, 0x10 contexts. The
			// default of 63 enables all of them. For example, a scope of 5 shows only defects and
			// symptoms.
			if((currentScope & Scope.DEFECTS) != 0 && metaInfo.hasDefects())
				contents.add(metaInfo.getDefects());
			if((currentScope & Scope.SYMPTOMS) != 0 && metaInfo.hasSymptoms())
				contents.add(metaInfo.getSymptoms());
			if((currentScope & Scope.TREATMENTS) != 0 && metaInfo.hasTreatments())
				contents.add(metaInfo.getTreatments());
			if((currentScope & Scope.CONTEXTS) != 0 && metaInfo.hasContexts()) 
				contents.add(metaInfo.getContexts());
			if((currentScope & Scope.DECISIONS) != 0 && metaInfo.hasDecisions()) 
				contents.add(metaInfo.getDecisions());

			parent.addContentsAsChilds(contents.toArray());
		}
		else if(parent.getContent() instanceof IDefect)
		{
			ArrayList<Object> contents = new ArrayList<Object>(3);
			IDefect defect = (IDefect) parent.getContent();
			// Only non-empty lists are added, which keeps the label provider's get(0) on list
			// nodes from failing.
			if(defect.getSymptoms() != null && !defect.getSymptoms().isEmpty())
				contents.add(defect.getSymptoms());
			if(defect.getIndicatedTreatments() != null && !defect.getIndicatedTreatments().isEmpty())
				contents.add(defect.getIndicatedTreatments());
			if(defect.getAffectedQualityAspects() != null && !defect.getAffectedQualityAspects().isEmpty())
				contents.add(defect.getAffectedQualityAspects());

			parent.addContentsAsChilds(contents.toArray());
		}
			
		// Recurses into every child just added, so the tree is built to full depth; cycles in the
		// model would not terminate.
		IContainerTreeNode<?>[] childNodes = parent.getChildren();
		for(int i = 0; i < childNodes.length; i++)
			expandNode((IContainerTreeNode<Object>) childNodes[i]);
	}

	/**
	 * Set the scope to which extend subordinate elements are added to the parent
	 * @param scope
	 */
	public void setScope(int scope) {
		this.scope = scope;
	}
	
	/**
	 * Return the scope which was previously set, expands to all elements by default.
	 * @return the scope of the content provider
	 */
	public int getScope() {
		return this.scope;
	}

	protected IContainerTreeNode<Object> getTree() {
		return modelTreeRoot;
	}
	
	protected void setTree(IContainerTreeNode<Object> modelTreeRoot) {
		this.modelTreeRoot = modelTreeRoot;
	}
	
	
	protected boolean isTreeSet() {
		if(getTree()!=null) return true;
		else return false;
	}
}
