package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.EListFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.edit.EListEditPart;

/**
 * Annotatable EList EditPart.
 *
 */
public class AnnotatableEListEditPart extends EListEditPart {

    /**
     * Creates a new EListEditPart.
     *
     * @param model
     *            Graph Model
     * @param listFeature
     *            The EList Feature to display
     */
    public AnnotatableEListEditPart(GraphNode model, EStructuralFeature listFeature) {
        // Only the figure differs from the superclass.
        super(model, listFeature);
    }

    @Override
    protected IFigure createFigure() {
        // Lists are drawn with this module's EListFigure.
        return new EListFigure();
    }

}
