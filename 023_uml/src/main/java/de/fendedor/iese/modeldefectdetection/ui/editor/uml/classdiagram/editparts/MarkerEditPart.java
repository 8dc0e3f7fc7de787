package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.policies.MarkerSelectionEditPolicy;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;
import de.fendedor.iese.modeldefectdetection.utils.ColorConstants;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.Image;

/**
 * An EditPart that represents a number of {@link IQualityMetaInformation}s as a
 * lightweight marker-like figure. The marker consists of an image indicating
 * the number of elements.
 */
public abstract class MarkerEditPart extends AbstractGraphicalEditPart {

    /**
     * Creates a new {@link MarkerEditPart}.
     * 
     * @param model
     *            The model element associated with this {@link MarkerEditPart}.
     */
    public MarkerEditPart(Object model) {
        setModel(model);
    }

    /**
     * {@inheritDoc}
     * 
     * Creates a {@link MarkerFigure}.
     */
    @Override
    protected IFigure createFigure() {
        return new MarkerFigure();
    }

    /**
     * {@inheritDoc}
     * 
     * Installs a {@link MarkerSelectionEditPolicy}.
     */
    @Override
    protected void createEditPolicies() {
        // Selection feedback is the only edit policy a marker installs.
        this.installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE,
            new MarkerSelectionEditPolicy(this));
    }

    /**
     * Indicates which model elements are displayed.
     * 
     * @return A bit mask of the annotation types to display.
     */
    public int getScope() {
        // All scopes are displayed.
        return Scope.ALL;
    }

    /**
     * Indicates which markers should be displayed for the given model element.
     * 
     * @param model
     *            The {@link EObject} to retrieve the elements for. Should be a
     *            model elements of type {@link IQualityMetaInformation}.
     * @return An array of {@link EObject}s containing the elements to display.
     */
    public abstract Object[] getModelElements(Object model);

    /**
     * Returns the {@link Image} defining the icon used by this
     * {@link MarkerEditPart}.
     * 
     * @return The icon used by this {@link MarkerEditPart}.
     */
    protected abstract Image getMarkerIcon();

    /**
     * Returns the marker tool tip for this {@link MarkerEditPart}.
     * 
     * @return The tool tip to display for the marker edit part.
     */
    protected abstract String getMarkerToolTip();

    /**
     * Figure displaying a marker for an previously defined set of annotations
     * associated with a model element.
     */
    private class MarkerFigure extends RectangleFigure implements ColorConstants {

        /**
         * Creates a new {@link MarkerFigure}.
         */
        public MarkerFigure() {
            this.setOutline(false);
            this.setOpaque(false);
            this.setFill(false);
            this.setCursor(Cursors.HAND);

            // The tool tip is fixed at construction, so a subclass tool tip built from model
            // counts is not refreshed later.
            this.setToolTip(new Label(getMarkerToolTip()));
        }

        @Override
        public void paintFigure(Graphics graphics) {
            super.paintFigure(graphics);

            // The pop comes before the draw and the push after, the reverse of the usual order, so
            // the icon is drawn in the state saved by an enclosing push. Changing either call
            // unbalances the graphics state stack.
            graphics.popState();

            // Display marker.
            Image image = getMarkerIcon();
            graphics.drawImage(image, bounds.x, bounds.y);

            graphics.pushState();
        }

        @Override
        public Dimension getMinimumSize(int wHint, int hHint) {
            // An explicitly set size always takes precedence over the icon's size.
            if (minSize != null) {
                return minSize;
            }

            Image image = getMarkerIcon();
            if (image == null) {
                // Without an icon the figure takes a size of 0×0.
                return new Dimension();
            }

            return new Dimension(image);
        }

        @Override
        public Dimension getPreferredSize(int wHint, int hHint) {
            if (prefSize != null) {
                return prefSize;
            }

            Image image = getMarkerIcon();
            if (image == null) {
                return new Dimension();
            }

            return new Dimension(image);
        }

        @Override
        public Dimension getMaximumSize() {
            if (maxSize != null) {
                return maxSize;
            }

            // Unlike the other size methods, this one has no null check on the icon.
            return new Dimension(getMarkerIcon());
        }
    }
}
