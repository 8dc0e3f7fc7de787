package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

/**
 * Diagram figure for class diagrams.
 */
public class AnnotatableClassDiagramFigure extends AnnotatableUMLDiagramFigure {

  @Override
  protected String getPrefixText() {
    // Text placed before the diagram name.
    return "package "; //$NON-NLS-1$
  }

}
