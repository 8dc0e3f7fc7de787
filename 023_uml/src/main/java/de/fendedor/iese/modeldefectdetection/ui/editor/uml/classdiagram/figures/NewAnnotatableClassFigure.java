package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

/**
 * The figure of a class for NewAnnotatableClassEditPart: the annotatable class figure.
 */
public class NewAnnotatableClassFigure extends AnnotatableClassFigure {
}
