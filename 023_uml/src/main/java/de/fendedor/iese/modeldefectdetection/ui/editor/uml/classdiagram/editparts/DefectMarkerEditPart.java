/*
 * Shows one defect as a clickable marker whose icon and tooltip are fixed for the class rather
 * than taken from the defect. The base marker edit part builds the figure and calls back into the
 * icon and tooltip getters while painting and sizing.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import org.eclipse.swt.graphics.Image;

/**
 * An {@link MarkerEditPart} for a generical defect.
 */
public class DefectMarkerEditPart extends MarkerEditPart {

    /**
     * Resolved once when the class loads, so every defect marker shares the same icon path.
     */
    private static final String ICON_PATH = DefectDiagnosisPlugin.getIconPath(0);

    private static final String TOOLTIP = "This model element shows multiple defects threatening the internal model quality.\n"
        + "Click to get more information on underlying symptoms and indicated Treatments...";

    private Defect defect;

    /**
     * Creates a {@link DefectMarkerEditPart} for the given {@link IDefect}.
     * 
     * @param defect
     *            The defect to display.
     */
    public DefectMarkerEditPart(IDefect defect) {
        super(defect);
        // Precondition: the defect must be a Defect instance, or this cast throws
        // ClassCastException.
        this.defect = (Defect) defect;
    }

    @Override
    public IDefect getModel() {
        return (IDefect) super.getModel();
    }

    @Override
    protected Image getMarkerIcon() {
        // Called on each paint and size query of the marker figure.
        return ImageRegistry.getInstance().get(ICON_PATH);
    }

    @Override
    protected String getMarkerToolTip() {
        return TOOLTIP;
    }

    @Override
    public Object[] getModelElements(Object model) {
        // The given object is returned unfiltered, e.g. input d yields the array [d].
        Object[] elems = new Object[1];
        elems[0] = model;
        return elems;
    }

}
