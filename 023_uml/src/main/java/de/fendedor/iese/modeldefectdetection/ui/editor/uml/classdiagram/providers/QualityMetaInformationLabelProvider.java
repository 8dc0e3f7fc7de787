/*
 * Supplies the text and icon for each node of the quality meta-information tree built by
 * QualityMetaInformationTreeContentProvider. Both getText and getImage unwrap the
 * IContainerTreeNode and dispatch on the type of its content. List nodes are named and given icons
 * after their first element. Meta-information nodes show the model element's metaclass and
 * identifier, while defects, symptoms, treatments, contexts and decisions show their name with an
 * optional description. Icons come from the object itself when it has one, otherwise from fixed
 * paths in the shared ImageRegistry.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.providers;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDecision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityAspect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ISymptom;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ITreatment;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Context;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Decision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.QualityAspect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.QualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Symptom;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Treatment;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;
import de.fendedor.iese.modeldefectdetection.utils.IContainerTreeNode;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import java.util.List;

import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.uml2.uml.NamedElement;

public class QualityMetaInformationLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		// Anything that is not a tree node gets no text, and the same holds for a node whose
		// content matches none of the branches below.
		if(!(element instanceof IContainerTreeNode<?>)) return null;
		Object content = ((IContainerTreeNode<?>)element).getContent();
		if(content instanceof List<?>)
		{
			// A list node is labeled by the type of its first element, so list nodes must never
			// hold an empty list. The content provider only adds lists that it has checked for
			// being non-empty, or whose has-method reports true.
			Object listElement = ((List<?>)content).get(0);
			if(listElement instanceof IDefect) return "Defects";
			else if(listElement instanceof ISymptom) {
				// When the node above the list carries no content, the list is labeled as symptoms
				// of external defects; under a node with content it is just "Symptoms caused".
				if(((IContainerTreeNode<?>)element).getParent().getContent() == null)
					return "Symptoms caused (external defects)";
				else
					return "Symptoms caused";
			}
			else if(listElement instanceof ITreatment) return "Treatments proposed";
			else if(listElement instanceof IQualityAspect) return "Quality Aspects affected";
			else if(listElement instanceof IContext) return "Context Factors";
			else if(listElement instanceof IDecision) return "Decisions";
			else //default
				return "Misc";
		}
		else if(content instanceof IQualityMetaInformation)
		{
			IQualityMetaInformation metaInfo = (IQualityMetaInformation) content;
			StringBuffer labelBuffer = new StringBuffer();
			labelBuffer.append("<");
			// The label is the metaclass name in angle brackets followed by the identifier, so a
			// UML class named Order gives "<Class> Order".
			labelBuffer.append(metaInfo.getModelElement().eClass().getName());
			labelBuffer.append("> ");
			labelBuffer.append(getElementIdentifier(metaInfo.getModelElement()));
			return labelBuffer.toString();
		}
		else if(content instanceof IDefect)
		{
			// The cast requires the content to be the Defect implementation, not just any IDefect;
			// the same holds for the implementation casts in getImage.
			Defect defect = (Defect) content;
			StringBuffer labelBuffer = new StringBuffer();
			// A null name is appended as the text "null"; the colon and description follow only
			// when a description exists, as in the branches below.
			labelBuffer.append(defect.getName());
			if (defect.getDescription() != null) {
				labelBuffer.append(": ");
				labelBuffer.append(defect.getDescription());
			}
			return labelBuffer.toString();
		}
		else if(content instanceof ISymptom)
		{
			ISymptom symptom = (ISymptom) content;
			StringBuffer labelBuffer = new StringBuffer();
			labelBuffer.append(symptom.getName());
			if (symptom.getDescription() != null) {
				labelBuffer.append(": ");
				labelBuffer.append(symptom.getDescription());
			}
			return labelBuffer.toString();
		}
		else if(content instanceof IQualityAspect)
		{
			IQualityAspect aspect = (IQualityAspect) content;
			StringBuffer labelBuffer = new StringBuffer();
			labelBuffer.append(aspect.getName());
			labelBuffer.append(" [Impact:");
			// Produces "name [Impact:impact impactLevel]" with both values always shown, unlike
			// the optional descriptions of the other kinds.
			labelBuffer.append(aspect.getImpact());
			labelBuffer.append(" ");
			labelBuffer.append(aspect.getImpactLevel());
			labelBuffer.append("]");
			return labelBuffer.toString();
		}
		else if(content instanceof ITreatment)
		{
			ITreatment treatment = (ITreatment) content;
			StringBuffer labelBuffer = new StringBuffer();
			labelBuffer.append(treatment.getName());
			if (treatment.getDescription() != null) {
				labelBuffer.append(": ");
				labelBuffer.append(treatment.getDescription());
			}
			return labelBuffer.toString();
		}
		else if(content instanceof IContext)
		{
			IContext context = (IContext) content;
			StringBuffer labelBuffer = new StringBuffer();
			labelBuffer.append(context.getName());
			if (context.getDescription() != null) {
				labelBuffer.append(": ");
				labelBuffer.append(context.getDescription());
			}
			return labelBuffer.toString();
		}
		else if(content instanceof IDecision)
		{
			IDecision decision = (IDecision) content;
			StringBuffer labelBuffer = new StringBuffer();
			labelBuffer.append(decision.getName());
			if (decision.getDescription() != null) {
				labelBuffer.append(": ");
				labelBuffer.append(decision.getDescription());
			}
			return labelBuffer.toString();
		}
		return null;
	}
	
	@Override
	public Image getImage(Object element) {
		if (!(element instanceof IContainerTreeNode<?>))
			return null;
		Object content = ((IContainerTreeNode<?>)element).getContent();
		if (content instanceof List<?>)
		{
			// Same first-element rule as getText, so an empty list fails here too; unmatched
			// element types get the generic list icon.
			Object listElement = ((List<?>)content).get(0);
			if (listElement instanceof IDefect)
				return ImageRegistry.getInstance().get("icons/defect_list.gif");
			else if (listElement instanceof ISymptom)
				return ImageRegistry.getInstance().get("icons/symptom_list.gif");
			else if (listElement instanceof ITreatment)
				return ImageRegistry.getInstance().get("icons/treatment_list.gif");
			else if (listElement instanceof IQualityAspect)
				return ImageRegistry.getInstance().get("icons/quality_list.gif");
			else if (listElement instanceof IContext)
				return ImageRegistry.getInstance().get("icons/context_list.gif");
			else if (listElement instanceof IDecision)
				return ImageRegistry.getInstance().get("icons/decision_list.gif");
			//default
			return ImageRegistry.getInstance().get("icons/unknown_list.gif");
		}
		else if (content instanceof IDefect) {
			Defect defect = (Defect) content;
			// Defects without their own icon fall back to the path the diagnosis plugin returns
			// for 0.
			if (defect.hasIcon())
				return defect.getIcon();
			else
				return ImageRegistry.getInstance().get(DefectDiagnosisPlugin.getIconPath(0));
		}
		else if (content instanceof ISymptom)
		{
			// Symptoms, quality aspects, treatments and meta-information test getIcon for null,
			// while defects, contexts and decisions ask hasIcon; each falls back to a fixed
			// registry path.
			if (((Symptom) content).getIcon() != null) return ((Symptom) content).getIcon();
			else return ImageRegistry.getInstance().get("icons/symptom.gif");
		}
		else if(content instanceof IQualityAspect)
		{
			if (((QualityAspect) content).getIcon() != null) return ((QualityAspect) content).getIcon();
			else return ImageRegistry.getInstance().get("icons/quality.gif");
		}
		else if(content instanceof ITreatment)
		{
			if (((Treatment) content).getIcon() != null) return ((Treatment) content).getIcon();
			else return ImageRegistry.getInstance().get("icons/treatment.gif");
		}
		else if(content instanceof IQualityMetaInformation)
		{
			if (((QualityMetaInformation) content).getIcon() != null) return ((QualityMetaInformation) content).getIcon();
			else return ImageRegistry.getInstance().get("icons/annotation.gif");
		}
		else if (content instanceof IContext) {
			Context context = (Context) content;
			if (context.hasIcon())
				return context.getIcon();
			else
				return ImageRegistry.getInstance().get("icons/Context.png");
		}
		else if (content instanceof IDecision) {
			Decision decision = (Decision) content;
			if (decision.hasIcon())
				return decision.getIcon();
			else
				return ImageRegistry.getInstance().get("icons/Decide_Checked.png");
		}
		
		// Non-node elements get no image, but a node with unmatched content gets the generic
		// unknown icon.
		return ImageRegistry.getInstance().get("icons/unknown.gif");
	}
	
	/**
	 * Walks up from the node's parent to the top, answering true as soon as one ancestor holds an
	 * IDefect; the node's own content is not checked, and a node without a parent yields false.
	 */
	protected boolean hasDefectContext(IContainerTreeNode<Object> element) {
		IContainerTreeNode<Object> parent = element.getParent();
		while (parent != null) {
			if (parent.getContent() instanceof IDefect)
				return true;
			parent = parent.getParent();
		}
		return false;
	}

	/**
	 * Prefers the Ecore or UML name; an unnamed element falls back to the ID its resource assigns,
	 * which requires the element to be in an XMLResource.
	 */
	protected String getElementIdentifier(EModelElement element)
	{
		String id = null;
		if(element instanceof ENamedElement)
			id = ((ENamedElement) element).getName();
		else if(element instanceof NamedElement)
			id = ((NamedElement) element).getName();
		if(id == null)
			id = ((XMLResource)element.eResource()).getID(element);
		return id;
	}
}
