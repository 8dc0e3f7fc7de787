package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDecision;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import org.eclipse.swt.graphics.Image;

/**
 * An {@link MarkerEditPart} for the presentation of the decision on a model
 * element.
 */
public class DecisionMarkerEditPart extends MarkerEditPart {

    private static final String ICON_PATH = "icons/Decision.png";

    /**
     * Set as the marker tool tip when the figure is constructed. The text does not change with the
     * model.
     */
    private static final String TOOLTIP = "This model element shows multiple decisions regarding all annotations within this model element.\n"
        + "Click to get more information ...";

    /**
     * Creates a new {@link DecisionMarkerEditPart} for the given
     * {@link IDecision}.
     * 
     * @param decision
     *            The {@link IDecision} containing all decisions to display.
     *            Must not be <code>null</code>.
     */
    public DecisionMarkerEditPart(IDecision decision) {
        super(decision);
    }

    /**
     * Returns the {@link IDecision} represented by this
     * {@link DecisionMarkerEditPart}.
     * 
     * @return The associated {@link IDecision}.
     */
    @Override
    public IDecision getModel() {
        return (IDecision) super.getModel();
    }

    @Override
    protected Image getMarkerIcon() {
        ImageRegistry registry = ImageRegistry.getInstance();
        return registry.get(ICON_PATH);
    }

    @Override
    protected String getMarkerToolTip() {
        return TOOLTIP;
    }

    @Override
    public Object[] getModelElements(Object inputElement) {
        // Returns only the passed element, so the decision marker always lists exactly one entry.
        Object[] elems = new Object[1];
        elems[0] = inputElement;
        return elems;
    }
}
