package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.NewAnnotatableClassFigure;

import org.eclipse.draw2d.IFigure;
import org.topcased.modeler.di.model.GraphNode;
import org.topcased.modeler.uml.classdiagram.edit.ClassEditPart;

/**
 * Edit part for displaying a "new"-styled class figure, which is interactive
 * regarding quality meta information. Therefore, this edit part uses a specific
 * figure: {@link NewAnnotatableClassFigure}.
 */
public class NewAnnotatableClassEditPart extends ClassEditPart {

    /**
     * Creates a new {@link NewAnnotatableClassEditPart} for the given
     * {@link GraphNode} representing a model element.
     * 
     * @param obj
     *            The {@link GraphNode} whose model element is represented by
     *            this {@link NewAnnotatableClassEditPart}. Must not be
     *            <code>null</code>.
     */
    public NewAnnotatableClassEditPart(GraphNode obj) {
        // The GraphNode is passed unchanged to ClassEditPart.
        super(obj);
    }

    /**
     * {@inheritDoc}
     * 
     * Creates a {@link NewAnnotatableClassFigure}.
     */
    @Override
    protected IFigure createFigure() {
        // This replaces the standard class figure; the rest of the class behaviour is inherited
        // unchanged.
        return new NewAnnotatableClassFigure();
    }

}
