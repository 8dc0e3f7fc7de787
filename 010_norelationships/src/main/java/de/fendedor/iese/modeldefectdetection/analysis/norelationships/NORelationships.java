/*
 * Counts how connected a UML class is in a model: the number of its associations plus the directed
 * relationships that point to it. Each call to analyze is independent. Elements that are not
 * classes are logged as a warning and yield a null result. The listener handed to the framework is
 * an inner class bound to this plugin instance and registered as a class listener.
 */
package de.fendedor.iese.modeldefectdetection.analysis.norelationships;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;
import de.fendedor.iese.modeldefectdetection.analyzer.listeners.model.IClassListener;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.AnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.IAnalysisResult;
import de.fendedor.iese.modeldefectdetection.plugins.analysis.ModelAnalysisPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.DirectedRelationship;
import org.eclipse.uml2.uml.Element;

public class NORelationships extends ModelAnalysisPlugin {

    /**
     * @see ModelAnalysisPlugin#createElementListener()
     */
    @Override
    protected AbstractElementListener createElementListener() {
        // The qualified "this.new" binds the listener to this plugin instance, which its
        // constructor then passes to the base listener.
        return this.new NORelationshipsListener();
    }

    /**
     * Listener of the {@link NORelationships} analysis
     */
    protected class NORelationshipsListener extends
            ModelAnalysisPlugin.AbstractElementListener implements IClassListener {

        /**
         * Constructor
         */
        protected NORelationshipsListener() {
            super(NORelationships.this);
        }
    }

    @Override
    public String getExtensionId() {
        // The same id labels the returned result and the warning message.
        return "de.fendedor.iese.modeldefectdetection.analysis.norelationships"; //$NON-NLS-1$
    }

    @Override
    public boolean isActivated() {
        // Reports the analysis as not activated for every model.
        return false;
    }

    /**
     * Counts the associations and incoming directed relationships of a class.
     */
    @Override
    public IAnalysisResult analyze(Element element) {
        // Callers must handle the null returned for elements that are not classes.
        if (!(element instanceof org.eclipse.uml2.uml.Class)) {
            ModelDefectDetection
                    .getDefault()
                    .log(
                            "Analysis Plugin " + getExtensionId() //$NON-NLS-1$
                                    + " retrieved element with wrong type [Expected:org.eclipse.uml2.uml.Class]", //$NON-NLS-1$
                            IStatus.WARNING);
            return null;
        }
        org.eclipse.uml2.uml.Class classInModel = (org.eclipse.uml2.uml.Class) element;
        EList<Association> associations = classInModel.getAssociations();
        EList<DirectedRelationship> targetRelationships = classInModel
                .getTargetDirectedRelationships();
        // Only relationships targeting the class count, so its own generalization to a parent is
        // excluded. Two associations and one subclass generalization give 3.
        int numberOfRelationships = associations.size()
                + targetRelationships.size();
        return new AnalysisResult(getExtensionId(), 
                "Number of Relationships",
                "The number of relationships such as associations and generalizations.",
                element, new Integer(numberOfRelationships));
    }

}
