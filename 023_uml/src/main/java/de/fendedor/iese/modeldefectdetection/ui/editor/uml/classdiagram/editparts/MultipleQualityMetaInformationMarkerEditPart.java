package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.Defect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.impl.QualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;
import de.fendedor.iese.modeldefectdetection.utils.ImageRegistry;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * An EditPart that represents multiple {@link IQualityMetaInformation}s as a
 * lightweight marker-like figure. The marker consists of an image indicating
 * the number of elements.
 */
public class MultipleQualityMetaInformationMarkerEditPart extends MarkerEditPart {

    private static final String DEFAULT_ICONPATH_DEFECT = DefectDiagnosisPlugin
        .getIconPath(0);

    private static final String DEFAULT_ICONPATH_CONTEXT = "icons/Context.png";

    private static final String DEFAULT_ICONPATH_DECISION = "icons/Decide_Checked.png";

    private static final String DEFAULT_ICONPATH_UNKNOWN = "icons/Unknown.png";

    private static final String ICON_PATH = DefectDiagnosisPlugin.getIconPath(0);

    private static final String TOOLTIP = "This model element and its subelements show multiple defects "
        + "threatening the internal model quality and/or is analyzer of multiple Treatments.\n"
        + "Click to get more information...";

    /**
     * This shadows the fixed {@link Scope#ALL} of the base class with the value passed in.
     */
    private int scope;

    private List<IQualityMetaInformation> metaInfos;

    private Image icon;

    /**
     * Creates a new {@link MultipleQualityMetaInformationMarkerEditPart}.
     * 
     * @param metaInfos
     *            The model elements associated with this
     *            {@link MultipleQualityMetaInformationMarkerEditPart}.
     * @param scope
     *            A bit mask indicating which information to display.
     */
    public MultipleQualityMetaInformationMarkerEditPart(
        List<IQualityMetaInformation> metaInfos, int scope) {
        super(metaInfos);
        this.setScope(scope);
        this.metaInfos = metaInfos;
    }

    /**
     * {@inheritDoc}
     * 
     * Needs to be overridden for the type safe return value.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<IQualityMetaInformation> getModel() {
        return (List<IQualityMetaInformation>) super.getModel();
    }

    @Override
    public int getScope() {
        return this.scope;
    }

    /**
     * Stores the scope to apply.
     * 
     * @param scope
     *            A bit mask indicating which information to display.
     */
    protected void setScope(int scope) {
        this.scope = scope;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object[] getModelElements(Object model) {
        // Requires a List; the array's order follows the list.
        List<IQualityMetaInformation> child = (List<IQualityMetaInformation>) model;
        return child.toArray();
    }

    /**
     * Uses the icon of the non-ignorable defect with the highest priority.
     */
    @Override
    protected Image getMarkerIcon() {
        // With no list, the default defect icon is shown.
        if (this.metaInfos == null) {
            return ImageRegistry.getInstance().get(ICON_PATH);
        }

        Defect chosenDefect = null;
        // Starting at Integer.MIN_VALUE means any non-ignorable defect wins the first comparison.
        // The strict less-than keeps the first defect found when priorities tie. For example, with
        // priorities 3, 7 and 7, the first 7 is chosen.
        int priority = Integer.MIN_VALUE;

        for (IQualityMetaInformation metaInfo : metaInfos) {
            // The cast requires the concrete QualityMetaInformation class.
            QualityMetaInformation qmi = (QualityMetaInformation) metaInfo;
            List<IDefect> defects = qmi.getDefects();

            for (IDefect defect : defects) {
                if (priority < defect.getPriority() && !defect.isIgnorable()) {
                    chosenDefect = (Defect) defect;
                    priority = defect.getPriority();
                }
            }
        }

        if (chosenDefect != null) {
            // The icon is resolved in order: the defect's own image, then its icon URL, then the
            // default defect path.
            if (chosenDefect.getIcon() != null) {
                this.icon = chosenDefect.getIcon();
            } else if (chosenDefect.getIconURL() != null) {
                this.icon = ImageRegistry.getInstance().get(
                    chosenDefect.getIconURL());
            } else {
                this.icon = ImageRegistry.getInstance().get(
                    DEFAULT_ICONPATH_DEFECT);
            }
            return this.icon;
        }

        // If every defect is ignorable, or there are none, the fallback is the default icon.
        this.icon = ImageRegistry.getInstance().get(ICON_PATH);
        return this.icon;
    }

    @Override
    protected String getMarkerToolTip() {
        if (this.metaInfos == null) {
            return TOOLTIP;
        }

        // Treatments and symptoms are not counted, and the scope is ignored. For example, two
        // entries with 1 and 2 defects show " 3 Defects".
        int countDefects = 0;
        int countContexts = 0;
        int countDecisions = 0;

        for (IQualityMetaInformation metaInfo : metaInfos) {
            countDefects += metaInfo.getDefects().size();
            countContexts += metaInfo.getContexts().size();
            countDecisions += metaInfo.getDecisions().size();
        }

        return " " + countDefects + " Defects\n " + countContexts
            + " Context Factors\n " + countDecisions + " Decisions";
    }
}
