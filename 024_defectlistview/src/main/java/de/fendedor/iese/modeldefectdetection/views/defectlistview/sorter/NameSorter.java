package de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter;

import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.uml2.uml.NamedElement;

public class NameSorter extends DefectSorter {
	
	public int compare(Viewer viewer, Object e1, Object e2) {
		
		// get the underlying table
		TableViewer tableviewer = (TableViewer) viewer;
		Table table = tableviewer.getTable() ;
		
		// get the column and its direction
		TableColumn sortColumn = table.getSortColumn();
		int direction = tableviewer.getTable().getSortDirection();
	
		return compareNames(sortColumn, e1, e2, direction);
	}
	
	/**
	 * Callers must pass Defect instances, because any other object throws ClassCastException here;
	 * a null sortColumn throws NullPointerException.
	 */
	public static int compareNames(TableColumn sortColumn, Object e1, Object e2, int direction)
	{
		// if this column is not sorted at all
		if (direction == SWT.NONE) return 0;
		
		// cast the objects into defects
		Defect r1 = (Defect) e1;
		Defect r2 = (Defect) e2;
		// Empty keys stay in place for columns with no key (6 and 7), so those compare as equal.
		String name1 = "";
		String name2 = "";
		
		// get the relevant column
		Table table = sortColumn.getParent();
		
		// check for name
		if (sortColumn == table.getColumn(0)) // name
		{
			name1 = r1.getName().toLowerCase();
			name2 = r2.getName().toLowerCase();

		}
		else if (sortColumn == table.getColumn(1)) // description
		{
			name1 = r1.getDescription().toLowerCase();
			name2 = r2.getDescription().toLowerCase();
		}
		else if (sortColumn == table.getColumn(2)) // priority
		{
			// Priority ties fall through to severity inside comparePriorities.
			return PrioSorter.comparePriorities(sortColumn, e1, e2, direction);
		}
		else if (sortColumn == table.getColumn(3)) // Severity
		{
			// Note that compareSeverity does not check for direction 0 itself.
			return PrioSorter.compareSeverity(sortColumn, e1, e2, direction);
		}
		else if (sortColumn == table.getColumn(4)) // Element
		{
			// missing or unnamed elements keep an empty sort key
			try
			{	
				// A model element that is not a NamedElement, or a null element or name, throws
				// and is caught, so that side sorts as "".
				name1 = ((NamedElement) r1.getModelElement()).getName().toLowerCase();
			}
			catch(Exception e)
			{				
			}
			
			try
			{	
				name2 = ((NamedElement) r2.getModelElement()).getName().toLowerCase();			
			}
			catch(Exception e)
			{				
			}
		}
		else if (sortColumn == table.getColumn(5)) // Model resource
		{
			// missing elements or resources keep an empty sort key
			try
			{	
				// Any null along the element, model, resource and URI chain leaves the key as "",
				// which sorts first when ascending.
				name1 = ((NamedElement) r1.getModelElement()).getModel().eResource().getURI().toPlatformString(false).toLowerCase();
			}
			catch(Exception e)
			{				
			}
			
			try
			{	
				name2 = ((NamedElement) r2.getModelElement()).getModel().eResource().getURI().toPlatformString(false).toLowerCase();			
			}
			catch(Exception e)
			{				
			}
			
		}
		else if (sortColumn == table.getColumn(6))
		{
		}
		else if (sortColumn == table.getColumn(7))
		{
		}
		else if (sortColumn == table.getColumn(8)) // Quality Aspect
		{
			// Only the first affected quality aspect is used; an empty list throws and is not
			// caught.
			name1 = r1.getAffectedQualityAspects().get(0).getName().toLowerCase();
			name2 = r2.getAffectedQualityAspects().get(0).getName().toLowerCase();
			
		}
		
		// Sort descending
		if (direction == SWT.DOWN )
			return name2.compareTo(name1);
		// Sort ascending
		else if (direction == SWT.UP )
			return name1.compareTo(name2);
	
		// Reached when direction is neither SWT.UP nor SWT.DOWN.
		return 0;
	}

}
