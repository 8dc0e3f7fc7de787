/*
 * A named, described context factor attached to a model element.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model;

public interface IContext extends IMetaInformation {

	String getName();

	String getDescription();
}
