/*
 * Three severity levels, used by symptoms and by a quality aspect's impact level.
 */
package de.fendedor.iese.modeldefectdetection.metainformation.model;

public enum Severity {
	MAJOR, MINOR, MINIMAL
}
