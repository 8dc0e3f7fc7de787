/*
 * Stand-in for Topcased (its draw2d figures), which no registry serves: only what the project's code compiles
 * against and calls, written from those callers.
 */
package org.topcased.draw2d.figures;

/**
 * The label whose text the user edits in place.
 */
public class EditableLabel extends Label {
}
