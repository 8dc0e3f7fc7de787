package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts;

import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IContext;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDecision;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ISymptom;
import de.fendedor.iese.modeldefectdetection.metainformation.model.ITreatment;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.AnnotationFigure;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils.Scope;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.Element;

/**
 * An annotation edit part is a decorator of graphical edit parts for elements
 * that can be annotated. The figure of such an edit part is a lightweight
 * figure displayed above the actual figure of the decorated edit part. It only
 * adds colors to the decorated edit part, if the annotations use transparent
 * markers. It can be used for displaying a single annotation or for displaying a
 * set of annotation markers.
 */
@SuppressWarnings("unchecked")
public class AnnotationEditPart extends AbstractGraphicalEditPart {

    /** Scope that defines which types of annotations are displayed. */
    private int scope;

    /**
     * Indicates whether the annotation markers should be displayed individual
     * for the contained annotations or collected in a single marker.
     */
    private boolean individualMarkers;

    /** Indicates whether the marker figure should be transparent or opaque. */
    private boolean transparent;

    /** Indicates whether the passed model is complex or not. */
    private boolean modelComplex;

    /**
     * Creates a new {@link AnnotationEditPart} for the passed
     * {@link IQualityMetaInformation}.
     * 
     * @param metaInfo
     *            The {@link IQualityMetaInformation} defining the content of
     *            this {@link AnnotationEditPart}. Must not be <code>null</code>.
     * @param scope
     *            Scope that defines, which types of annotations should be
     *            displayed by this {@link AnnotationEditPart}.
     * @param individualMarkers
     *            Indicates whether the annotation markers should be displayed
     *            individual for the {@link Defect}, {@link Decision},
     *            {@link Symptom}, {@link Treatment}, and {@link Context} within
     *            the passed {@link IQualityMetaInformation} or if a single
     *            marker summarizing this annotations should be displayed.
     * @param transparent
     *            Indicates whether the {@link AnnotationFigure} should be
     *            transparent or filled with a light color.
     **/
    public AnnotationEditPart(IQualityMetaInformation metaInfo, int scope,
        boolean individualMarkers, boolean transparent) {
        // Delegates with modelComplex false, so getModelChildren later casts the model to a single
        // IQualityMetaInformation.
        this(metaInfo, scope, individualMarkers, transparent, false);
    }

    /***
     * Creates a new {@link AnnotationEditPart} for the passed
     * {@link IQualityMetaInformation}.
     * 
     * @param metaInfos
     *            The {@link IQualityMetaInformation} defining the content of
     *            this {@link AnnotationEditPart}. Must not be <code>null</code>.
     * @param scope
     *            Scope that defines, which types of annotations should be
     *            displayed by this {@link AnnotationEditPart}.
     * @param individualMarkers
     *            Indicates whether the annotation markers should be displayed
     *            individual for the {@link Defect}, {@link Decision},
     *            {@link Symptom}, {@link Treatment}, and {@link Context} within
     *            the passed {@link IQualityMetaInformation} or if a single
     *            marker summarizing this annotations should be displayed.
     * @param transparent
     *            Indicates whether the {@link AnnotationFigure} should be
     *            transparent or filled with a light color.
     */
    public AnnotationEditPart(List<IQualityMetaInformation> metaInfos,
        int scope, boolean individualMarkers, boolean transparent) {
        // Delegates with modelComplex true, so getModelChildren later iterates the model as a
        // list; passing a single item here would fail that cast.
        this(metaInfos, scope, individualMarkers, transparent, true);
    }

    /**
     * Creates a new {@link AnnotationEditPart} for the passed model.
     * 
     * @param model
     * @param scope
     *            Scope that defines, which types of annotations should be
     *            displayed by this {@link AnnotationEditPart}.
     * @param individualMarkers
     *            Indicates whether the annotation markers should be displayed
     *            individual for the {@link Defect}, {@link Decision},
     *            {@link Symptom}, {@link Treatment}, and {@link Context} within
     *            the passed {@link IQualityMetaInformation} or if a single
     *            marker summarizing this annotations should be displayed.
     * @param transparent
     *            Indicates whether the {@link AnnotationFigure} should be
     *            transparent or filled with a light color.
     * @param modelComplex
     *            Indicates whether the given model is simple or complex.
     */
    protected AnnotationEditPart(Object model, int scope,
        boolean individualMarkers, boolean transparent, boolean modelComplex) {
        // The model is stored before any flag is set, and every flag must be set before
        // getModelChildren runs, because each one decides how the model is cast and split.
        setModel(model);
        setScope(scope);
        setIndividualMarkers(individualMarkers);
        setTransparent(transparent);
        setModelComplex(modelComplex);
    }

    /**
     * {@inheritDoc}
     * 
     * The created figure will be a {@link AnnotationFigure}. It displays the
     * annotations as lightweight figures placed above the content of the
     * decorated edit part.
     */
    @Override
    protected IFigure createFigure() {
        // The transparency flag is read only here, when the figure is first created, so changing
        // it later has no effect on an existing figure.
        return new AnnotationFigure(isTransparent());
    }

    @Override
    protected void createEditPolicies() {
        // Not needed.
    }

    /**
     * Returns all annotations that should be displayed.
     * 
     * @return All {@link EObject}s that should be displayed.
     */
    @Override
    protected List<Object> getModelChildren() {
        // The scope bits are 1 for defects, 2 for treatments, 4 for symptoms, 8 for decisions and
        // 0x10 for contexts. For example, a scope of 5 shows only defects and symptoms, and a
        // scope of 0 shows nothing.
        List<Object> children = new ArrayList<Object>();

        if (displayIndividualMarkers()) {
            int currentScope = getScope();

            // A complex model is cast to a list without checking its element types, so the flag
            // must match the constructor that was used.
            if (this.isModelComplex()) {
                List<IQualityMetaInformation> metaInfo = (List<IQualityMetaInformation>) this
                    .getModel();

                // Children are grouped by meta information first and then by type. The same
                // annotation reached through two entries is added twice.
                for (IQualityMetaInformation qmi : metaInfo) {
                    if ((currentScope & Scope.DEFECTS) != 0) {
                        children.addAll(qmi.getDefects());
                    }
                    if ((currentScope & Scope.TREATMENTS) != 0) {
                        children.addAll(qmi.getTreatments());
                    }
                    if ((currentScope & Scope.SYMPTOMS) != 0) {
                        children.addAll(qmi.getSymptoms());
                    }
                    if ((currentScope & Scope.DECISIONS) != 0) {
                        children.addAll(qmi.getDecisions());
                    }
                    if ((currentScope & Scope.CONTEXTS) != 0) {
                        children.addAll(qmi.getContexts());
                    }
                }

            } else {
                IQualityMetaInformation metaInfo = (IQualityMetaInformation) this
                    .getModel();

                List<IDefect> defects = metaInfo.getDefects();
                List<IDecision> decisions = metaInfo.getDecisions();
                List<IContext> contexts = metaInfo.getContexts();
                List<ISymptom> symptoms = metaInfo.getSymptoms();
                List<ITreatment> treatments = metaInfo.getTreatments();

                if ((currentScope & Scope.DEFECTS) != 0) {
                    children.addAll(defects);
                }
                // Here symptoms are added before treatments, which is the reverse of the complex
                // branch. Child order therefore differs between the two model kinds.
                if ((currentScope & Scope.SYMPTOMS) != 0) {
                    children.addAll(symptoms);
                }
                if ((currentScope & Scope.TREATMENTS) != 0) {
                    children.addAll(treatments);
                }
                if ((currentScope & Scope.DECISIONS) != 0) {
                    children.addAll(decisions);
                }
                if ((currentScope & Scope.CONTEXTS) != 0) {
                    children.addAll(contexts);
                }
            }

        } else {
            // In single-marker mode the whole model becomes one child, a single item or a list,
            // and createChild turns it into a summary marker.
            children.add(this.getModel());
        }

        return children;
    }

    /**
     * {@inheritDoc}
     * 
     * Either creates marker edit parts for single annotations or for
     * {@link IQualityMetaInformation}s and lists of them.
     */
    @Override
    public EditPart createChild(Object model) {
        MarkerEditPart childEditPart;

        // The instanceof checks run on the concrete model types. Any model that matches none of
        // them, including null, falls through to the final branch as a list.
        if (model instanceof IDefect) {
            childEditPart = new DefectMarkerEditPart((IDefect) model);

        } else if (model instanceof ITreatment) {
            childEditPart = new TreatmentMarkerEditPart((ITreatment) model);

        } else if (model instanceof ISymptom) {
            childEditPart = new SymptomMarkerEditPart((ISymptom) model);

        } else if (model instanceof IDecision) {
            childEditPart = new DecisionMarkerEditPart((IDecision) model);

        } else if (model instanceof IContext) {
            childEditPart = new ContextMarkerEditPart((IContext) model);

        } else if (model instanceof IQualityMetaInformation) {
            List<IQualityMetaInformation> newModel = new ArrayList<IQualityMetaInformation>();
            newModel.add((IQualityMetaInformation) model);

            Element modelElement = ((IQualityMetaInformation) model)
                .getModelElement();

            // Only Comment elements owned by the model element are collected, and only those that
            // have meta information registered for them.
            for (Element child : modelElement.allOwnedElements()) {
                if (child instanceof Comment) {
                    MetaInformationRegistry registry = MetaInformationRegistry
                        .getInstance(modelElement);
                    IQualityMetaInformation commentInfo = (IQualityMetaInformation) registry
                        .getMetaInformation(child);

                    if (commentInfo == null) {
                        continue;
                    }
                    newModel.add(commentInfo);
                }
            }

            // A size of 1 means no comment carried meta information, so a plain marker is used.
            // Otherwise the summary marker receives the element's own entry followed by its
            // comments' entries.
            if (newModel.size() == 1) {
                childEditPart = new QualityMetaInformationMarkerEditPart(
                    (IQualityMetaInformation) model, getScope());
            } else {
                childEditPart = new MultipleQualityMetaInformationMarkerEditPart(
                    newModel, getScope());
            }

        } else {
            // Any model not handled by the branches above must be a List of
            // IQualityMetaInformation, or a ClassCastException follows later.
            childEditPart = new MultipleQualityMetaInformationMarkerEditPart(
                (List<IQualityMetaInformation>) model, getScope());
        }

        return childEditPart;
    }

    /**
     * {@inheritDoc}
     * 
     * {@link AnnotationEditPart}s are selectable.
     */
    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * Returns the scope, a bit mask of the annotation types to display.
     * 
     * @return The scope to subscribe for.
     */
    protected int getScope() {
        return scope;
    }

    /**
     * Sets the scope, a bit mask of the annotation types to display.
     * 
     * @param scope
     *            The new scope to use for the declarations.
     */
    protected void setScope(int scope) {
        this.scope = scope;
    }

    /**
     * Indicates whether each contained annotation should be displayed in its
     * own marker or if a single marker representing all annotations should be
     * displayed.
     * 
     * @return <code>true</code> if an individual marker is displayed for each
     *         annotation, <code>false</code> if a single marker representing all
     *         annotations is displayed.
     */
    protected boolean displayIndividualMarkers() {
        return individualMarkers;
    }

    /**
     * Sets whether each contained annotation should be displayed in its own
     * marker or if a single marker representing all annotations should be
     * displayed.
     * 
     * @param individualMarkers
     *            <code>true</code> if each annotation should get its own marker,
     *            <code>false</code> if a single marker representing all
     *            annotations should be displayed.
     */
    protected void setIndividualMarkers(boolean individualMarkers) {
        this.individualMarkers = individualMarkers;
    }

    /**
     * Indicates whether the marker figure of this {@link AnnotationEditPart}
     * should be transparent or opaque.
     * 
     * @return <code>true</code> if the marker figure is transparent,
     *         <code>false</code> if the marker figure is opaque.
     */
    protected boolean isTransparent() {
        return transparent;
    }

    /**
     * Sets whether the marker figure of this {@link AnnotationEditPart}
     * should be transparent or opaque.
     * 
     * @param transparent
     *            <code>true</code> if the marker figure should be transparent,
     *            <code>false</code> if the marker figure should be opaque.
     */
    protected void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /**
     * Indicates whether the content of this {@link AnnotationEditPart} is
     * complex or simple. Complex content means that the model is a
     * <code>java.util.List&lt;{@link IQualityMetaInformation}&gt;</code> while a simple content indicates that the
     * model is a single {@link IQualityMetaInformation}.
     * 
     * @return <code>true</code> if the content is complex, <code>false</code> if
     *         the content is simple.
     */
    protected boolean isModelComplex() {
        return modelComplex;
    }

    /**
     * Sets whether the content of this {@link AnnotationEditPart} is
     * complex or simple. Complex content means that the model is a
     * <code>java.util.List&lt;{@link IQualityMetaInformation}&gt;</code> while a simple content indicates that the
     * model is a single {@link IQualityMetaInformation}.
     * 
     * @param modelComplex
     *            <code>true</code> if the content is complex, <code>false</code> if
     *            the content is simple.
     */
    protected void setModelComplex(boolean modelComplex) {
        this.modelComplex = modelComplex;
    }

}
