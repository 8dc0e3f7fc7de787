/*
 * Turns diagram-interchange graph elements into GEF edit parts for the class diagram.
 * createEditPart sorts its input by kind: a Diagram gets the annotatable diagram part, while a
 * GraphNode or GraphEdge is first resolved to its model element. A UML model element is then
 * dispatched by metaclass through NodeUMLSwitch or EdgeUMLSwitch to an Annotatable or Topcased
 * edit part. Model elements from other EPackages get generic EMF edit parts, and graphics with no
 * model element get plain graph edit parts, except comment links. The node cases for classes,
 * interfaces, data types, enumerations, primitive types, instance specifications and association
 * classes also read the eStructuralFeatureID property. That property tells a node showing one of
 * the element's feature lists apart from a node showing the element itself.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram;

import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableAssociationClassEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableAssociationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableClassDiagramEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableClassEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableDataTypeEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableDependencyEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableEListEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableEnumerationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableEnumerationLiteralEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableGeneralizationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableInstanceSpecificationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableInterfaceEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableInterfaceRealizationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableOperationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePackageEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePackageImportEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePackageMergeEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePrimitiveTypeEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePropertyEListEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePropertyEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableSlotEditPart;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.AssociationClass;
import org.eclipse.uml2.uml.BehavioredClassifier;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.EnumerationLiteral;
import org.eclipse.uml2.uml.Generalization;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.InterfaceRealization;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.PackageImport;
import org.eclipse.uml2.uml.PackageMerge;
import org.eclipse.uml2.uml.PrimitiveType;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Slot;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.util.UMLSwitch;
import org.topcased.modeler.di.model.Diagram;
import org.topcased.modeler.di.model.GraphEdge;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.di.model.SimpleSemanticModelElement;
import org.topcased.modeler.di.model.util.DIUtils;
import org.topcased.modeler.edit.EMFGraphEdgeEditPart;
import org.topcased.modeler.edit.EMFGraphNodeEditPart;
import org.topcased.modeler.edit.GraphEdgeEditPart;
import org.topcased.modeler.edit.GraphNodeEditPart;
import org.topcased.modeler.uml.alldiagram.edit.CommentEditPart;
import org.topcased.modeler.uml.alldiagram.edit.CommentLinkEditPart;
import org.topcased.modeler.uml.classdiagram.edit.BehavioredClassifierEditPart;
import org.topcased.modeler.uml.classdiagram.edit.ClassFromAssociationClassEditPart;
import org.topcased.modeler.uml.classdiagram.edit.ClassifierEditPart;
import org.topcased.modeler.uml.classdiagram.edit.NamedElementEditPart;
import org.topcased.modeler.uml.classdiagram.edit.TypeEditPart;
import org.topcased.modeler.utils.Utils;

/**
 * Holds no per-call state: each call builds a fresh switch bound to the given node or edge, so one
 * factory instance can serve every request.
 */
public class ClassEditPartFactory implements EditPartFactory
{
   /**
    * Key of the graph-node property whose value, when non-empty, is parsed as an integer EMF
    * feature ID. The node cases use it to decide whether a node shows one feature list of its
    * element.
    */
   protected static final String ESTRUCTURAL_FEATURE_ID = "eStructuralFeatureID";

   /**
    * @see org.eclipse.gef.EditPartFactory#createEditPart(org.eclipse.gef.EditPart, java.lang.Object)
    */
   public EditPart createEditPart(EditPart context, Object graphElement)
   {
      // The context edit part is never consulted, so the choice rests on the graph element alone.
      // Diagram is tested first.
      if(graphElement instanceof Diagram) return new AnnotatableClassDiagramEditPart((Diagram) graphElement);
      if(graphElement instanceof GraphNode)
      {
         GraphNode node = (GraphNode) graphElement;
         // Utils.getElement supplies the node's model element. A null result means no EObject
         // stands behind the node, and the node gets the plain GraphNodeEditPart below.
         EObject modelObj = Utils.getElement(node);
         if(modelObj != null)
         {
            // Only metaclasses whose EPackage namespace URI equals UML's go through the switch;
            // elements of any other EPackage get the generic EMF node part on the next line. The
            // EditPart cast holds because every case and defaultCase in NodeUMLSwitch returns a
            // new edit part.
            if(UMLPackage.eNS_URI.equals(modelObj.eClass().getEPackage().getNsURI()))
               return (EditPart) new NodeUMLSwitch(node).doSwitch(modelObj);
            return new EMFGraphNodeEditPart(node);
         }
         // Reached only when the node has no model element.
         return new GraphNodeEditPart(node);
      }
      if(graphElement instanceof GraphEdge)
      {
         GraphEdge edge = (GraphEdge) graphElement;
         // Edges resolve their model element the same way nodes do.
         EObject modelObj = Utils.getElement(edge);
         if(modelObj != null)
         {
            // UML relationships dispatch through EdgeUMLSwitch, where the first non-null case
            // result is the edit part; non-UML model elements get EMFGraphEdgeEditPart on the next
            // line.
            if(UMLPackage.eNS_URI.equals(modelObj.eClass().getEPackage().getNsURI()))
               return (EditPart) new EdgeUMLSwitch(edge).doSwitch(modelObj);
            return new EMFGraphEdgeEditPart(edge);
         }
         else
            if(edge.getSemanticModel() instanceof SimpleSemanticModelElement && "CommentLink".equals(((SimpleSemanticModelElement) edge
               .getSemanticModel()).getTypeInfo()))
               return new CommentLinkEditPart(edge);
         // Reached only for an edge with no model element whose semantic model is not a
         // SimpleSemanticModelElement with type info "CommentLink"; edges that do match get
         // CommentLinkEditPart just above.
         return new GraphEdgeEditPart(edge);
      }
      // Any object that is not a Diagram, GraphNode or GraphEdge ends here. A null graphElement
      // also fails every instanceof test, but then throws NullPointerException from getClass()
      // instead of this IllegalStateException.
      throw new IllegalStateException("No edit part matches with the '" + graphElement.getClass().getName()
         + "' model element. Check ClassEditPartFactory#createEditPart(EditPart,Object) class");
   }

   /**
    * This is the ClassDiagram DI switch.
    * 
    */
   private class NodeUMLSwitch extends UMLSwitch<Object>
   {
      /**
       * The graph node handed to whichever edit part the chosen case builds. It is fixed for the
       * switch's lifetime, so a new switch is created for each node.
       */
      private GraphNode node;

      public NodeUMLSwitch(GraphNode node)
      {
         this.node = node;
      }

      /**
       * UMLSwitch tries the element's own case first and then its supertypes' cases, stopping at
       * the first non-null result. Every override here returns an edit part, so the most specific
       * overridden case wins. These four generic cases catch UML types without a closer override;
       * for example, an Actor reaches caseBehavioredClassifier and gets
       * BehavioredClassifierEditPart.
       */
      @Override
      public Object caseNamedElement(NamedElement object)
      {
         return new NamedElementEditPart(node);
      }

      @Override
      public Object caseType(Type object)
      {
         return new TypeEditPart(node);
      }

      @Override
      public Object caseClassifier(Classifier object)
      {
         return new ClassifierEditPart(node);
      }

      @Override
      public Object caseBehavioredClassifier(BehavioredClassifier object)
      {
         return new BehavioredClassifierEditPart(node);
      }

      /**
       * A Package node always draws the package itself; no feature-list test is made here.
       */
      @Override
      public Object casePackage(org.eclipse.uml2.uml.Package object)
      {
         return new AnnotatablePackageEditPart(node);
      }

      /**
       * A Class node shows either one of the class's feature lists or the class itself, depending
       * on whether the node carries the eStructuralFeatureID property.
       */
      @Override
      public Object caseClass(org.eclipse.uml2.uml.Class object)
      {
         String feature = DIUtils.getPropertyValue(node, ESTRUCTURAL_FEATURE_ID);
         // A non-empty value must be an integer, or Integer.parseInt throws NumberFormatException.
         if(!"".equals(feature))
         {
            // The ID is looked up through getEStructuralFeature(int) on the element's own EClass,
            // so the list edit part receives that metaclass's feature.
            final int featureID = Integer.parseInt(feature);
            // If the parsed ID equals UMLPackage.CLASS__OWNED_ATTRIBUTE, the node lists attributes
            // and gets the property-specific list part; any other ID gets the generic
            // AnnotatableEListEditPart.
            if(UMLPackage.CLASS__OWNED_ATTRIBUTE == featureID)
               return new AnnotatablePropertyEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
            return new AnnotatableEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
         }
         // Without a feature ID, the node draws the class itself.
         return new AnnotatableClassEditPart(node);
      }

      /**
       * Follows the Class pattern without the owned-attribute special case, so every feature list
       * of an interface gets the generic list part.
       */
      @Override
      public Object caseInterface(Interface object)
      {
         String feature = DIUtils.getPropertyValue(node, ESTRUCTURAL_FEATURE_ID);
         if(!"".equals(feature))
         {
            final int featureID = Integer.parseInt(feature);
            return new AnnotatableEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
         }
         return new AnnotatableInterfaceEditPart(node);
      }

      /**
       * Makes the same two-way choice as caseInterface. Enumeration and PrimitiveType are DataType
       * subtypes with their own overrides below, so they never reach this case.
       */
      @Override
      public Object caseDataType(DataType object)
      {
         String feature = DIUtils.getPropertyValue(node, ESTRUCTURAL_FEATURE_ID);
         if(!"".equals(feature))
         {
            final int featureID = Integer.parseInt(feature);
            return new AnnotatableEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
         }
         return new AnnotatableDataTypeEditPart(node);
      }

      @Override
      public Object caseOperation(Operation object)
      {
         return new AnnotatableOperationEditPart(node);
      }

      @Override
      public Object caseProperty(Property object)
      {
         return new AnnotatablePropertyEditPart(node);
      }

      /**
       * The same feature-list test as caseInterface decides between a list part and the instance
       * specification's own edit part.
       */
      @Override
      public Object caseInstanceSpecification(InstanceSpecification object)
      {
         String feature = DIUtils.getPropertyValue(node, ESTRUCTURAL_FEATURE_ID);
         if(!"".equals(feature))
         {
            final int featureID = Integer.parseInt(feature);
            return new AnnotatableEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
         }
         return new AnnotatableInstanceSpecificationEditPart(node);
      }

      /**
       * Comment nodes use Topcased's CommentEditPart. Comment is not a NamedElement, so without
       * this override it would reach defaultCase.
       */
      @Override
      public Object caseComment(Comment object)
      {
         return new CommentEditPart(node);
      }

      @Override
      public Object caseSlot(Slot object)
      {
         return new AnnotatableSlotEditPart(node);
      }

      /**
       * The same feature-list test applies; because this case is more specific than caseDataType,
       * it is the one that runs for an Enumeration.
       */
      @Override
      public Object caseEnumeration(Enumeration object)
      {
         String feature = DIUtils.getPropertyValue(node, ESTRUCTURAL_FEATURE_ID);
         if(!"".equals(feature))
         {
            final int featureID = Integer.parseInt(feature);
            return new AnnotatableEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
         }
         return new AnnotatableEnumerationEditPart(node);
      }

      @Override
      public Object caseEnumerationLiteral(EnumerationLiteral object)
      {
         return new AnnotatableEnumerationLiteralEditPart(node);
      }

      /**
       * The same feature-list test applies; because this case is more specific than caseDataType,
       * it is the one that runs for a PrimitiveType.
       */
      @Override
      public Object casePrimitiveType(PrimitiveType object)
      {
         String feature = DIUtils.getPropertyValue(node, ESTRUCTURAL_FEATURE_ID);
         if(!"".equals(feature))
         {
            final int featureID = Integer.parseInt(feature);
            return new AnnotatableEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
         }
         return new AnnotatablePrimitiveTypeEditPart(node);
      }

      /**
       * AssociationClass is both a Class and an Association. This override is its most specific
       * case, so caseClass is never reached for it, and the owned-attribute test is repeated here.
       */
      @Override
      public Object caseAssociationClass(AssociationClass object)
      {
         String feature = DIUtils.getPropertyValue(node, ESTRUCTURAL_FEATURE_ID);
         if(!"".equals(feature))
         {
            final int featureID = Integer.parseInt(feature);
            if(UMLPackage.CLASS__OWNED_ATTRIBUTE == featureID)
               return new AnnotatablePropertyEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
            return new AnnotatableEListEditPart(node, object.eClass().getEStructuralFeature(featureID));
         }
         // Without a feature ID, the class side of an association class uses Topcased's
         // ClassFromAssociationClassEditPart.
         return new ClassFromAssociationClassEditPart(node);
      }

      /**
       * @see org.eclipse.uml2.uml.util.UMLSwitch#defaultCase(org.eclipse.emf.ecore.EObject)
       */
      @Override
      public Object defaultCase(EObject object)
      {
         // Reached for UML elements whose type hierarchy hits none of the overrides; for example,
         // a Generalization drawn as a node, which is not a NamedElement, ends up here.
         return new EMFGraphNodeEditPart(node);
      }

   }

   /**
    * This is the EdgeUMLSwitch for the ClassDiagram DI
    * 
    */
   private class EdgeUMLSwitch extends UMLSwitch<Object>
   {
      /**
       * Edge counterpart of the node field, passed to the created edit part; one switch is built
       * for each edge.
       */
      private GraphEdge edge;

      public EdgeUMLSwitch(GraphEdge edge)
      {
         this.edge = edge;
      }

      /**
       * Dependency subtypes without their own override land here, so a Usage gets
       * AnnotatableDependencyEditPart. InterfaceRealization, itself a Dependency subtype, has its
       * own case below, which runs first.
       */
      @Override
      public Object caseDependency(Dependency object)
      {
         return new AnnotatableDependencyEditPart(edge);
      }

      /**
       * Association subtypes other than AssociationClass, such as Extension, fall back to this
       * case.
       */
      @Override
      public Object caseAssociation(Association object)
      {
         return new AnnotatableAssociationEditPart(edge);
      }

      @Override
      public Object caseGeneralization(Generalization object)
      {
         return new AnnotatableGeneralizationEditPart(edge);
      }

      @Override
      public Object caseInterfaceRealization(InterfaceRealization object)
      {
         return new AnnotatableInterfaceRealizationEditPart(edge);
      }

      @Override
      public Object casePackageImport(PackageImport object)
      {
         return new AnnotatablePackageImportEditPart(edge);
      }

      @Override
      public Object casePackageMerge(PackageMerge object)
      {
         return new AnnotatablePackageMergeEditPart(edge);
      }

      /**
       * Takes precedence over caseAssociation for association classes drawn as edges, because the
       * most specific case runs first.
       */
      @Override
      public Object caseAssociationClass(AssociationClass object)
      {
         return new AnnotatableAssociationClassEditPart(edge);
      }

      /**
       * @see org.eclipse.uml2.uml.util.UMLSwitch#defaultCase(org.eclipse.emf.ecore.EObject)
       */
      @Override
      public Object defaultCase(EObject object)
      {
         // Any UML element with no edge case, such as a Comment behind an edge, gets the generic
         // EMF edge part.
         return new EMFGraphEdgeEditPart(edge);
      }
   }

}
