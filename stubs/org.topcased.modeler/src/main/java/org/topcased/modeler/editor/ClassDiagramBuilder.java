/*
 * Stand-in for Topcased (its diagram editor), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.editor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Generalization;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.InterfaceRealization;
import org.eclipse.uml2.uml.PackageImport;
import org.eclipse.uml2.uml.PackageMerge;
import org.eclipse.uml2.uml.PackageableElement;
import org.topcased.modeler.di.model.Diagram;
import org.topcased.modeler.di.model.GraphEdge;
import org.topcased.modeler.di.model.GraphElement;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.di.model.Property;
import org.topcased.modeler.di.model.SimpleSemanticModelElement;
import org.topcased.modeler.di.model.internal.impl.EMFSemanticModelBridgeImpl;

/**
 * Builds the class diagram of a package from the package itself: a node for each classifier,
 * instance specification, nested package and comment, laid out in a grid, with compartments for
 * their attributes, operations, literals and slots, and an edge for each association,
 * generalization, interface realization, dependency, package import, package merge and comment
 * link between shown nodes.
 */
public class ClassDiagramBuilder {

	private static final String FEATURE_ID = "eStructuralFeatureID";
	private static final int CELL_WIDTH = 300;
	private static final int CELL_HEIGHT = 260;

	private final Map<EObject, GraphNode> nodes = new HashMap<EObject, GraphNode>();

	public Diagram build(org.eclipse.uml2.uml.Package root) {
		Diagram diagram = new Diagram();
		diagram.setName(root.getName());
		diagram.setPosition(new Point(10, 10));
		diagram.setSemanticModel(new EMFSemanticModelBridgeImpl(root));
		List<Element> shown = new java.util.ArrayList<Element>();
		for (PackageableElement element : root.getPackagedElements()) {
			if ((element instanceof Classifier && !(element instanceof Association)) || element instanceof InstanceSpecification
					|| element instanceof org.eclipse.uml2.uml.Package) {
				shown.add(element);
			}
		}
		shown.addAll(root.getOwnedComments());
		int columns = (int) Math.ceil(Math.sqrt(shown.size()));
		for (int i = 0; i < shown.size(); i++) {
			GraphNode node = node(shown.get(i));
			node.setPosition(new Point(20 + (i % Math.max(1, columns)) * CELL_WIDTH, 20 + (i / Math.max(1, columns)) * CELL_HEIGHT));
			diagram.addContained(node);
			compartment(node, shown.get(i), "ownedAttribute");
			compartment(node, shown.get(i), "ownedOperation");
			compartment(node, shown.get(i), "ownedLiteral");
			compartment(node, shown.get(i), "slot");
		}
		for (java.util.Iterator<EObject> all = root.eAllContents(); all.hasNext();) {
			EObject each = all.next();
			if (each instanceof Association && ((Association) each).getMemberEnds().size() == 2) {
				Association association = (Association) each;
				edge(diagram, association, association.getMemberEnds().get(0).getType(), association.getMemberEnds().get(1).getType());
			} else if (each instanceof Generalization) {
				edge(diagram, each, ((Generalization) each).getSpecific(), ((Generalization) each).getGeneral());
			} else if (each instanceof InterfaceRealization) {
				edge(diagram, each, ((InterfaceRealization) each).getImplementingClassifier(), ((InterfaceRealization) each).getContract());
			} else if (each instanceof Dependency && !((Dependency) each).getClients().isEmpty()
					&& !((Dependency) each).getSuppliers().isEmpty()) {
				edge(diagram, each, ((Dependency) each).getClients().get(0), ((Dependency) each).getSuppliers().get(0));
			} else if (each instanceof PackageImport) {
				edge(diagram, each, ((PackageImport) each).getImportingNamespace(), ((PackageImport) each).getImportedPackage());
			} else if (each instanceof PackageMerge) {
				edge(diagram, each, ((PackageMerge) each).getReceivingPackage(), ((PackageMerge) each).getMergedPackage());
			} else if (each instanceof Comment) {
				for (Element annotated : ((Comment) each).getAnnotatedElements()) {
					link(diagram, nodes.get(each), nodes.get(annotated));
				}
			}
		}
		return diagram;
	}

	private GraphNode node(EObject element) {
		GraphNode node = new GraphNode();
		node.setSemanticModel(new EMFSemanticModelBridgeImpl(element));
		nodes.put(element, node);
		return node;
	}

	/**
	 * Adds a compartment node for the element's list feature of that name, holding a node for each
	 * of its values, when the element has such a feature.
	 */
	private void compartment(GraphNode owner, Element element, String featureName) {
		EStructuralFeature feature = element.eClass().getEStructuralFeature(featureName);
		if (feature == null || !feature.isMany()) {
			return;
		}
		GraphNode compartment = new GraphNode();
		compartment.setSemanticModel(new EMFSemanticModelBridgeImpl(element));
		compartment.getProperty().add(new Property(FEATURE_ID, String.valueOf(element.eClass().getFeatureID(feature))));
		owner.addContained(compartment);
		for (Object value : (List<?>) element.eGet(feature)) {
			compartment.addContained(node((EObject) value));
		}
	}

	private void edge(Diagram diagram, EObject element, EObject source, EObject target) {
		GraphElement sourceNode = nodes.get(source);
		GraphElement targetNode = nodes.get(target);
		if (sourceNode != null && targetNode != null) {
			GraphEdge edge = new GraphEdge();
			edge.setSemanticModel(new EMFSemanticModelBridgeImpl(element));
			edge.connect(sourceNode, targetNode);
			diagram.addContained(edge);
		}
	}

	private void link(Diagram diagram, GraphElement comment, GraphElement annotated) {
		if (comment != null && annotated != null) {
			GraphEdge edge = new GraphEdge();
			edge.setSemanticModel(new SimpleSemanticModelElement("CommentLink"));
			edge.connect(comment, annotated);
			diagram.addContained(edge);
		}
	}
}
