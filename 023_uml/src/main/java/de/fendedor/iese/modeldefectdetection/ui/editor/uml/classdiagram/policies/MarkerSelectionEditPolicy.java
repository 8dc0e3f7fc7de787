/*
 * Shows a pop-up tree of quality meta-information when a marker on the class diagram is selected
 * with the left mouse button. A mouse listener on the marker's figure records which button was
 * pressed and where, in absolute coordinates. When GEF then calls showSelection, the current tree
 * is disposed and a new TreeViewer is built as a child of the diagram viewer's control. Its
 * content provider is fed from the marker's model, and the tree is placed at the recorded point.
 * hideSelection and every new selection dispose the current tree, so each policy holds at most one
 * tree at a time.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.policies;

import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.MarkerEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.MultipleQualityMetaInformationMarkerEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.editparts.QualityMetaInformationMarkerEditPart;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.providers.QualityMetaInformationLabelProvider;
import de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.providers.QualityMetaInformationTreeContentProvider;

import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class MarkerSelectionEditPolicy extends SelectionEditPolicy {

	/**
	 * Light yellow background shared by every instance, since it is static and created once with
	 * the class.
	 */
	public static final Color BACKGROUND_COLOR = new Color(null, 255, 255, 229);

	private MarkerEditPart source = null;
	private TreeViewer viewer = null;
	private Point mousePressedPos = null;
	/**
	 * Button number of the last press on the figure; it stays 0 until a press arrives, so a
	 * selection made without one opens no tree.
	 */
	private int button;

	public MarkerSelectionEditPolicy(MarkerEditPart source) {
		super();

		setSource(source);

		getSource().getFigure().addMouseListener(new MouseListener() {
			public void mouseDoubleClicked(MouseEvent me) {
			}

			public void mousePressed(MouseEvent me) {
				button = me.button;
				Point pos = me.getLocation();
				// Converted to absolute coordinates because the tree is positioned on the diagram
				// viewer's control, not inside the figure.
				getSource().getFigure().translateToAbsolute(pos);
				setMousePressedPosition(pos);
			}

			public void mouseReleased(MouseEvent me) {
			}
		});

	}

	protected MarkerEditPart getSource() {
		return source;
	}

	protected void setSource(MarkerEditPart source) {
		this.source = source;
	}

	protected Point getMousePressedPosition() {
		return mousePressedPos;
	}

	protected void setMousePressedPosition(Point pos) {
		this.mousePressedPos = pos;
	}

	protected StructuredViewer getViewer() {
		return this.viewer;
	}

	protected void setViewer(TreeViewer viewer) {
		this.viewer = viewer;
	}

	protected boolean isViewerSet() {
		if (getViewer() != null) {
			return true;
		}
		return false;
	}

	protected TreeViewer createViewer() {
		Composite sourceViewerControl = (Composite) getSource().getViewer().getControl();
		// The tree is a child of the diagram viewer's control so it appears over the diagram; the
		// two overrides only delegate to the superclass.
		TreeViewer viewer = new TreeViewer(sourceViewerControl, 2834) {
			protected void buildLabel(ViewerLabel label, Object element) {
				super.buildLabel(label, element);
			}
			
			@Override
			protected Object getParentElement(Object element) {
				return super.getParentElement(element);
			}
			

		};	
		
		// Multiple-marker parts get one more auto-expanded level than single or other markers.
		if(getSource() instanceof QualityMetaInformationMarkerEditPart)
			viewer.setAutoExpandLevel(2);
		else if(getSource() instanceof MultipleQualityMetaInformationMarkerEditPart)
			viewer.setAutoExpandLevel(3);
		else
			viewer.setAutoExpandLevel(2);
		
		QualityMetaInformationTreeContentProvider contentProvider = new QualityMetaInformationTreeContentProvider() {
			public Object[] getInputElements(Object inputElement) {
				return getSource().getModelElements(inputElement);
			}
		};
		// The scope must be set before setInput below, because setting the input calls
		// inputChanged, which builds the whole node tree using the scope.
		contentProvider.setScope(getSource().getScope());
		
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(new QualityMetaInformationLabelProvider());
		viewer.setInput(getSource().getModel());
		return viewer;
	}

	protected void unsetViewer() {
		if (isViewerSet()) {
			if (getViewer().getControl() != null) {
				try {
					// Disposal errors are swallowed so the field is still cleared and a new viewer
					// can be created afterwards.
					getViewer().getControl().dispose();
				} catch (Exception e) {
					// ignored
				}
			}
			setViewer(null);
		}
	}

	protected void showViewer() {
		if (isViewerSet()) {
			// Fixed 400 by 150 box whose top-left corner is the last press point, so a press must
			// have been recorded before this runs.
			Rectangle rec = new Rectangle(getMousePressedPosition().x, getMousePressedPosition().y, 400, 150);
			getViewer().getControl().setBounds(rec);
			getViewer().getControl().setBackground(BACKGROUND_COLOR);
			getViewer().getControl().setVisible(true);
			getViewer().getControl().setFocus();

		}
	}

	protected void hideSelection() {
		unsetViewer();
	}

	/**
	 * A new viewer is created on every selection; a previous one is removed first, since a change
	 * from primary to secondary selection shows the selection again without hiding it.
	 */
	protected void showSelection() {
		unsetViewer();
		// only a left click opens the tree; any other button just closes an open one
		if(button != 1){
			return;
		}
		
		setViewer(createViewer());
		showViewer();
	}
}
