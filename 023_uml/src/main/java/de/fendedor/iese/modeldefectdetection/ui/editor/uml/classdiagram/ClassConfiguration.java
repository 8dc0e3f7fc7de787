/*
 * Configures the Topcased class diagram to use this project's annotatable edit parts. Construction
 * registers one EditPart2ModelAdapterFactory per edit-part class with the Eclipse platform adapter
 * manager, pairing each edit-part class with a UML metaclass. The list mixes Topcased base edit
 * parts with the project's Annotatable subclasses. getEditPartFactory hands out a single, lazily
 * created ClassEditPartFactory, which builds the same edit-part types when the diagram is drawn.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram;

import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableAssociationClassEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableAssociationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableDataTypeEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableDependencyEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableEnumerationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableEnumerationLiteralEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableGeneralizationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableInstanceSpecificationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableInterfaceRealizationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableOperationEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePackageEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePackageImportEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePackageMergeEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePrimitiveTypeEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatablePropertyEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.AnnotatableSlotEditPart;

import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.AssociationClass;
import org.eclipse.uml2.uml.BehavioredClassifier;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.EnumerationLiteral;
import org.eclipse.uml2.uml.Generalization;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.InterfaceRealization;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.PackageImport;
import org.eclipse.uml2.uml.PackageMerge;
import org.eclipse.uml2.uml.PrimitiveType;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Slot;
import org.eclipse.uml2.uml.Type;
import org.topcased.modeler.uml.alldiagram.edit.CommentEditPart;
import org.topcased.modeler.uml.alldiagram.edit.ElementEditPart;
import org.topcased.modeler.uml.classdiagram.EditPart2ModelAdapterFactory;
import org.topcased.modeler.uml.classdiagram.edit.BehavioredClassifierEditPart;
import org.topcased.modeler.uml.classdiagram.edit.ClassifierEditPart;
import org.topcased.modeler.uml.classdiagram.edit.NamedElementEditPart;
import org.topcased.modeler.uml.classdiagram.edit.TypeEditPart;

/**
 * Shares its simple name with the Topcased parent it extends. It adds adapter registration in its
 * constructor and overrides only getEditPartFactory; everything else is inherited.
 */
public class ClassConfiguration extends org.topcased.modeler.uml.classdiagram.ClassConfiguration
{
   /**
    * Cached factory that stays null until the first getEditPartFactory call creates it; every
    * later call returns this same instance.
    */
   private EditPartFactory editPartFactory = null;

   /**
    * Registration runs on every construction, so each new configuration adds another set of
    * factory instances to the global adapter manager instead of replacing earlier ones.
    */
   public ClassConfiguration()
   {
      registerAdapters();
   }

   /**
    * Each registerAdapters call passes a factory and an adaptable type, and the adaptable type is
    * always the edit-part class itself. The adapter manager searches the class hierarchy, so it
    * consults a factory when an object of that class or a subclass is asked for an adapter. The
    * second constructor argument names the UML metaclass paired with the edit-part class, for
    * example Operation for AnnotatableOperationEditPart.
    */
   private void registerAdapters()
   {

      // The registrations up to BehavioredClassifierEditPart use Topcased's generic edit-part
      // classes. ClassEditPartFactory also returns the NamedElement, Type, Classifier and
      // BehavioredClassifier ones for UML elements that have no more specific case.
      Platform.getAdapterManager().registerAdapters(new EditPart2ModelAdapterFactory(ElementEditPart.class, Element.class),
                                                    ElementEditPart.class);
      Platform.getAdapterManager().registerAdapters(new EditPart2ModelAdapterFactory(NamedElementEditPart.class, NamedElement.class),
                                                    NamedElementEditPart.class);
      Platform.getAdapterManager().registerAdapters(new EditPart2ModelAdapterFactory(TypeEditPart.class, Type.class),
                                                    TypeEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(ClassifierEditPart.class, Classifier.class),
                                                    ClassifierEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(BehavioredClassifierEditPart.class,
                                                                                     BehavioredClassifier.class),
                                                    BehavioredClassifierEditPart.class);
      // From here the project's Annotatable edit parts are registered, each paired with the UML
      // metaclass that the factory's switch uses to select it; for example, a Package node gets
      // AnnotatablePackageEditPart.
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatablePackageEditPart.class,
                                                                                     org.eclipse.uml2.uml.Package.class),
                                                    AnnotatablePackageEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableDataTypeEditPart.class, DataType.class),
                                                    AnnotatableDataTypeEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableOperationEditPart.class, Operation.class),
                                                    AnnotatableOperationEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatablePropertyEditPart.class, Property.class),
                                                    AnnotatablePropertyEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableInstanceSpecificationEditPart.class,
                                                                                     InstanceSpecification.class),
                                                    AnnotatableInstanceSpecificationEditPart.class);
      // Edge edit parts, starting with this Dependency entry, sit in the same list as node edit
      // parts. The adapter lookup depends only on the edit-part class, not on whether that class
      // draws a node or an edge.
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableDependencyEditPart.class, Dependency.class),
                                                    AnnotatableDependencyEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableAssociationEditPart.class,
                                                                                     Association.class), AnnotatableAssociationEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableGeneralizationEditPart.class,
                                                                                     Generalization.class), AnnotatableGeneralizationEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableInterfaceRealizationEditPart.class,
                                                                                     InterfaceRealization.class),
                                                    AnnotatableInterfaceRealizationEditPart.class);
      // Comment keeps Topcased's CommentEditPart rather than an Annotatable variant, matching the
      // factory, which builds that same class for Comment nodes.
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(CommentEditPart.class, Comment.class),
                                                    CommentEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableSlotEditPart.class, Slot.class),
                                                    AnnotatableSlotEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableEnumerationEditPart.class,
                                                                                     Enumeration.class), AnnotatableEnumerationEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableEnumerationLiteralEditPart.class,
                                                                                     EnumerationLiteral.class),
                                                    AnnotatableEnumerationLiteralEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatablePrimitiveTypeEditPart.class,
                                                                                     PrimitiveType.class), AnnotatablePrimitiveTypeEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatablePackageImportEditPart.class,
                                                                                     PackageImport.class), AnnotatablePackageImportEditPart.class);
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatablePackageMergeEditPart.class,
                                                                                     PackageMerge.class), AnnotatablePackageMergeEditPart.class);
      // Pairs AssociationClass with its edge edit part. The factory builds a separate node edit
      // part for the class side of an association class.
      Platform.getAdapterManager().registerAdapters(
                                                    new EditPart2ModelAdapterFactory(AnnotatableAssociationClassEditPart.class,
                                                                                     AssociationClass.class), AnnotatableAssociationClassEditPart.class);
   }

   /**
    * Overrides the parent's factory so that diagrams using this configuration get
    * ClassEditPartFactory, and with it the Annotatable edit parts. The instance is created on the
    * first request and reused afterwards.
    */
   @Override
   public EditPartFactory getEditPartFactory()
   {
      // The null check makes creation lazy; without it, every call would build a new factory and
      // callers would receive different instances.
      if(editPartFactory == null)
      {
         editPartFactory = new ClassEditPartFactory();
      }
      return editPartFactory;
   }

}
