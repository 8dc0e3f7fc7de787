/*
 * Context meta information: the shared base fields, shown with the context icon path.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model.impl;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;

public class Context extends MetaInformation implements IContext {

	public Context() {
		super("icons/Context.png");
	}
}
