/*
 * Empty ViewerSorter base that the name and priority sorters extend; it adds no behavior of its
 * own.
 */
package de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter;

import org.eclipse.jface.viewers.ViewerSorter;

public class DefectSorter extends ViewerSorter	
{
	
}
