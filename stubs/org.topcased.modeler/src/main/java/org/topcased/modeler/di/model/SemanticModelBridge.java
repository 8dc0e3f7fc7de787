/*
 * Stand-in for Topcased (its diagram interchange model), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.modeler.di.model;

/**
 * What a graph element shows.
 */
public abstract class SemanticModelBridge {
}
