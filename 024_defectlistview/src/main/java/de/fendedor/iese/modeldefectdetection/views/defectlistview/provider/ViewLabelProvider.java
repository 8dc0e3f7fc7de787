/*
 * Turns each defect row into cell text for nine table columns, chosen by column index: name,
 * description, priority, severity, the affected model element, the model's resource path, the
 * element's owner path, classification and quality aspect. Any exception while building a cell
 * yields "?" instead of failing the table, and an index past the last column yields "N/A".
 */
package de.fendedor.iese.modeldefectdetection.views.defectlistview.provider;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;

public class ViewLabelProvider extends LabelProvider implements
		ITableLabelProvider {
	public String getColumnText(Object obj, int index) {
		IDefect defect = (IDefect) obj;
		try {
			if (index == 0) {
				return defect.getName();
			} else if (index == 1) {
				return defect.getDescription();
			} else if (index == 2) {
				int prio = defect.getPriority();
				// Priorities outside the named range are shown relative to its ends: -2 becomes
				// the first name plus " - 2", and with L names a priority of L+1 becomes the last
				// name plus " + 2".
				if (prio < 0) {
					prio = -prio;
					return IDefect.priorityNames[0] + " - "
							+ Integer.toString(prio);
				} else if (prio >= IDefect.priorityNames.length) {
					return IDefect.priorityNames[IDefect.priorityNames.length - 1]
							+ " + "
							+ Integer
									.toString(prio - IDefect.priorityNames.length + 1);
				} else {
					return IDefect.priorityNames[prio];
				}
			} else if (index == 3) {
				return IDefect.severityNames[defect.getSeverity()];
			} else if (index == 4) {
				Element modelElement = defect.getModelElement();
				if (modelElement instanceof NamedElement) {
					String elementType = modelElement.getClass().getSimpleName();
					// The implementation class name is cut at "Impl", so a named element of class
					// ClassImpl called Order shows as "Order (Class)".
					if(elementType.indexOf("Impl") != -1)
						elementType = elementType.substring(0, elementType.indexOf("Impl"));
					return ((NamedElement) modelElement).getName() + " (" + elementType + ")";
				} else {
					return retrievePathToNamedFather(modelElement);
				}				
			} else if(index == 5){
				Element modelElement = defect.getModelElement();
				return modelElement.getModel().eResource().getURI().toPlatformString(false);
			} else if(index == 6){
				Element modelElement = defect.getModelElement();
				String path = "";
				if(modelElement instanceof NamedElement) 
					path = ((NamedElement) modelElement).getName();
				// Walks up the owners to the root and prefixes each name, with an unnamed owner
				// contributing "/-/"; operation run in class Order in model M gives "M/Order/run".
				while(modelElement.getOwner() != null){
					modelElement = modelElement.getOwner();
					String name = modelElement instanceof NamedElement ? ((NamedElement) modelElement).getName() : null;
					if(name != null)
						path = name+ "/" +path;
					else
						path = "/-/"+path;
				}
				return path;
			} else if(index == 7){
				return defect.getClassification().toString();
			} else if(index == 8){
				//TODO: here we assume only one affected quality aspect -> fix this for many entries
				return defect.getAffectedQualityAspects().get(0).getName();
			} else {
				return "N/A";
			}
		} catch (Exception ex) {
			return "?";
		}
	}

	/**
	 * Recurses to the nearest named ancestor and appends "/-" for each unnamed level, so an
	 * unnamed element directly inside class Order reads "Order/-".
	 */
	private String retrievePathToNamedFather(Element modelElement) {
		if (modelElement instanceof NamedElement) {
			return ((NamedElement) modelElement).getName();
		} else {
			return retrievePathToNamedFather(modelElement.getOwner()) + "/-";
		}

	}
	
	/**
	 * Only column 0 gets an icon, taken from the defect itself through getImage.
	 */
	public Image getColumnImage(Object obj, int index) {
		switch (index) {
		case 0: // COLUMN_IMAGE
			return getImage(obj);
		case 1:
			return null;
		case 2:
			return null;
		default:
			return null;
		}
	}

	public String getText(Object element) {
		Defect defect = (Defect) element;
		return defect.getName();
	}

	public Image getImage(Object obj) {
		Defect defect = (Defect) obj;
		return defect.getIcon();
	}

}
