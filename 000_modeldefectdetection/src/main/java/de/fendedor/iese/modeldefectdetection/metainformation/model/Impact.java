/*
 * Direction of a quality aspect's impact, either positive or negative.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model;

public enum Impact {
	POSITIVE, NEGATIVE
}
