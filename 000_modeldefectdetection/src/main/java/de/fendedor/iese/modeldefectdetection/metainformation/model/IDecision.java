/*
 * A named, described decision recorded for a model element.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model;

public interface IDecision extends IMetaInformation {

	String getName();

	String getDescription();
}
