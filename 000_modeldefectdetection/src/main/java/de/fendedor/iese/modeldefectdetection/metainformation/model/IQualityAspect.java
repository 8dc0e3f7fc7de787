/*
 * A named quality aspect of an element, with impact direction and level.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model;

public interface IQualityAspect extends IMetaInformation {

	String getName();

	String getDescription();

	Impact getImpact();

	Severity getImpactLevel();
}
