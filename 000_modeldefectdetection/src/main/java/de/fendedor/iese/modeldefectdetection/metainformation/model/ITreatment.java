/*
 * Read access to a treatment's name and description as meta information.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model;

public interface ITreatment extends IMetaInformation {

	String getName();

	String getDescription();
}
