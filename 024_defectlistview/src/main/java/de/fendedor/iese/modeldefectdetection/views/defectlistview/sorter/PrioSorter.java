package de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter;

import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PrioSorter extends DefectSorter{

	public int compare(Viewer viewer, Object e1, Object e2) {
		
		// get the underlying table
		TableViewer tableviewer = (TableViewer) viewer; 
		Table table = tableviewer.getTable() ;
		
		// get the column and its direction
		TableColumn sortColumn = table.getSortColumn();
		int direction = tableviewer.getTable().getSortDirection();
	
		return comparePriorities(sortColumn, e1, e2, direction);
	}

	/**
	 * Higher priority values come first under SWT.UP. For example, with priorities 3 and 1 under
	 * UP, the result is -1, so 3 goes first. Equal priorities are ordered by severity.
	 */
	public static int comparePriorities(TableColumn sortColumn, Object e1, Object e2, int direction)
	{
		// if this column is not sorted at all
		if (direction == SWT.NONE) return 0;
							
		// cast the objects into defects
		Defect r1 = (Defect) e1;
		Defect r2 = (Defect) e2;
			
		if (r1.getPriority() > r2.getPriority())
		{
			// Sort ascending
			if (direction == SWT.UP )
				return -1;
			// Sort descending
			else if (direction == SWT.DOWN )
				return 1;	
			else return 0;
		}
		else if (r1.getPriority() == r2.getPriority())
		{
			return compareSeverity(sortColumn, e1, e2, direction);
		}
		else
		{
			// Sort ascending
			if (direction == SWT.UP )
				return 1;
			// Sort descending
			else if (direction == SWT.DOWN )
				return -1;	
			else return 0;
		}
		
	}
	
	/**
	 * Uses the same ordering as priority: a larger severity comes first under SWT.UP. Any
	 * direction other than UP or DOWN gives 0.
	 */
	public static int compareSeverity(TableColumn sortColumn, Object e1, Object e2, int direction)
	{
	
		// cast the objects into defects
		Defect r1 = (Defect) e1;
		Defect r2 = (Defect) e2;
			
		if (r1.getSeverity() > r2.getSeverity())
		{
			// Sort ascending
			if (direction == SWT.UP )
				return -1;
			// Sort descending
			else if (direction == SWT.DOWN )
				return 1;	
			else return 0;
		}
		else if (r1.getSeverity() == r2.getSeverity())
		{
			// There is no further tie-break, so defects with equal severity keep the viewer's
			// order.
			return 0;
		}
		else
		{
			// Sort ascending
			if (direction == SWT.UP )
				return 1;
			// Sort descending
			else if (direction == SWT.DOWN )
				return -1;	
			else return 0;
		}
		
	}

}
