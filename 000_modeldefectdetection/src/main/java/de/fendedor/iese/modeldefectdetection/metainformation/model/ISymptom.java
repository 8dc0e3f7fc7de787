/*
 * Read access to a symptom's name and description as meta information.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model;

public interface ISymptom extends IMetaInformation {

	String getName();

	String getDescription();
}
