/*
 * Hides or shows viewer elements by one flag: defects pass only while pass is false, and all other
 * elements pass only while it is true.
 */
package de.fendedor.iese.modeldefectdetection.views.defectlistview.sorter;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class DefectFilter extends ViewerFilter{


	/**
	 * Starts true, so by default defects are hidden.
	 */
	public boolean pass = true;
	
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		if (element instanceof IDefect) return !pass;
		return pass;
	}

	@Override
	public boolean isFilterProperty(Object element, String property) {
		return super.isFilterProperty(element, property);
	}
	
}
