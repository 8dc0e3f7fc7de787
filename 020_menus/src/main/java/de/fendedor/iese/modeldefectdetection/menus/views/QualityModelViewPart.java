/*
 * Eclipse view part whose two overridden workbench callbacks both have empty bodies.
 */
package de.fendedor.iese.modeldefectdetection.menus.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class QualityModelViewPart extends ViewPart 
{
	/**
	 * Leaves the parent composite empty, so the view shows nothing.
	 */
	@Override
	public void createPartControl(Composite parent) 
	{

	}

	@Override
	public void setFocus() 
	{

	}

}
