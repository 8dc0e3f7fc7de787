package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.topcased.draw2d.figures.IContainerFigure;
import org.topcased.draw2d.layout.GridData;
import org.topcased.draw2d.layout.GridLayout;

/**
 * Base figure consisting of a header pane above a content pane.
 */
public class AnnotatableUMLDiagramFigure extends Figure implements IContainerFigure, IHeaderContainerFigure {

	/**
	 * The header container, displayed above the content container.
	 */
	private IFigure headerContentPane;

	/** The content container where all the figure elements are added to the diagram */
	private IFigure contentPane;

	/**
	 * Register if figure has header or not
	 */
	private int headerStyle;

	/** The offset at which the corner of the header is drawn. */
	private static final int HEADER_CORNER = 7;

	/**
	 * Creates a new figure with the default header style.
	 */
	public AnnotatableUMLDiagramFigure() {
		// 512 is passed as the header style bit mask. It is only stored; nothing shown here reads
		// it.
		this(512);
	}

	/**
	 * @param style
	 *            a bit mask describing the header style.
	 */
	public AnnotatableUMLDiagramFigure(int style) {
		this.headerStyle = style;
		createContents();
		setOpaque(true);
		setBorder(new LineBorder(1));
	}

	public void createContents() {
		setLayoutManager(createLayout());
		// Header Figure
		headerContentPane = new Figure();
		// The header lays out horizontally in reversed child order, aligned to the top or left,
		// without stretching children.
		ConstrainedToolbarLayout toolbarLayout = new ConstrainedToolbarLayout(true);
		toolbarLayout.setMinorAlignment(ConstrainedToolbarLayout.ALIGN_CENTER);
		toolbarLayout.setStretchMinorAxis(false);
		toolbarLayout.setReversed(true);
		headerContentPane.setLayoutManager(toolbarLayout);
		headerContentPane.setOpaque(true);
		headerContentPane.setBorder(new UMLHeaderBorder());
		add(headerContentPane);

		// Content Figure, filling both directions
		setContentPane(createContainer());
		// The content pane is added after the header, so the grid places it below. The GridData
		// value makes it grow to fill the remaining space.
		add(getContentPane(), new GridData(GridData.FILL_BOTH));
	}

	/*
	 * (non-Javadoc)
	 * @see de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.figures.IHeaderContainerFigure#getHeaderContentPane()
	 */
	@Override
	public IFigure getHeaderContentPane() {
		return headerContentPane;
	}

	@Override
	public IFigure getContentPane() {
		return contentPane;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.Figure#repaint(int, int, int, int)
	 */
	@Override
	public void repaint(int x, int y, int w, int h) {
		// This only delegates to the superclass.
		super.repaint(x, y, w, h);
	}

	public void setContentPane(IFigure pane) {
		contentPane = pane;
	}

	/**
	 * Creates the layout used for the Figure.
	 */
	protected LayoutManager createLayout() {
		GridLayout gridLayout = new GridLayout();
		// One pixel of vertical spacing separates the header from the content, and there are no
		// margins.
		gridLayout.verticalSpacing = 1;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		return gridLayout;
	}

	/**
	 * Creates the container Figure where elements are contained.
	 * 
	 * @return the pane to return
	 */
	protected IFigure createContainer() {
		Figure container = new Figure();
		// XYLayout positions diagram elements by explicit bounds constraints.
		container.setLayoutManager(new XYLayout());
		container.setOpaque(true);
		return container;
	}

	/**
	 * Paint this figure.
	 * 
	 * @param graphics
	 *            Graphics container
	 */
	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		// Draws the tab outline: a line along the header's bottom, then a diagonal up and right,
		// then a vertical line to the top. With HEADER_CORNER 7, the corner point is 7 px right of
		// and 14 px above the header's bottom-right.
		Rectangle headerBounds = getHeaderContentPane().getBounds();
		graphics.drawLine(headerBounds.getBottomLeft(), headerBounds.getBottomRight());
		graphics.drawLine(headerBounds.getBottomRight(), headerBounds.getBottomRight().getTranslated(HEADER_CORNER, -2*HEADER_CORNER));
		graphics.drawLine(headerBounds.getBottomRight().getTranslated(HEADER_CORNER, -2*HEADER_CORNER),
				headerBounds.getTopRight().getTranslated(HEADER_CORNER, 0));
	}

	
	/**
	 * @return the prefix text
	 */
	protected String getPrefixText() {
		return "prefix "; //$NON-NLS-1$
	}

	/**
	 * Border providing the insets of the header; it paints nothing itself.
	 */
	public static class UMLHeaderBorder
			extends AbstractBorder {

		/** This is the insets used by the header border */
		private static final Insets INSETS = new Insets(5, 5, 8, 5);

		/**
		 * @see org.eclipse.draw2d.Border#getInsets(org.eclipse.draw2d.IFigure)
		 */
		public Insets getInsets(IFigure figure) {
			return INSETS;
		}

		/**
		 * @see org.eclipse.draw2d.Border#paint(org.eclipse.draw2d.IFigure, org.eclipse.draw2d.Graphics,
		 *      org.eclipse.draw2d.geometry.Insets)
		 */
		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			// Nothing is painted
		}

	}

}
