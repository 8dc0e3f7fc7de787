package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A model object that holds nothing: it only stands for the header label of a node, so that the
 * label gets an edit part of its own.
 */
public class EmptyEObjectImpl extends EObjectImpl {
}
