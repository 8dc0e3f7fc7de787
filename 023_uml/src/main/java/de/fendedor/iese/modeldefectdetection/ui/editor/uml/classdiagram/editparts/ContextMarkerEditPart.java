package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import org.eclipse.swt.graphics.Image;

/**
 * An {@link MarkerEditPart} for the generical display of
 * {@link IContext}s. It represents all {@link IContext}s assigned to a model
 * element.
 */
public class ContextMarkerEditPart extends MarkerEditPart {

    private static final String ICON_PATH = "icons/Context.png";

    /**
     * Shown as the marker's tool tip. It is read once, when the figure is built.
     */
    private static final String TOOLTIP = "This model element shows multiple context factors \n"
        + "Click to get more information ...";

    /**
     * Creates a new {@link ContextMarkerEditPart}.
     * 
     * @param context
     *            The associated {@link IContext}. Must not be <code>null</code>.
     */
    public ContextMarkerEditPart(IContext context) {
        super(context);
    }

    @Override
    public IContext getModel() {
        return (IContext) super.getModel();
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
        // The marker shows exactly the element it was given, wrapped in a one-element array.
        Object[] elems = new Object[1];
        elems[0] = inputElement;
        return elems;
    }
}
