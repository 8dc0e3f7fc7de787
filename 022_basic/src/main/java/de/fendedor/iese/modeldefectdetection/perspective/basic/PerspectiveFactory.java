/*
 * Builds the starting page layout of a workbench perspective: it first registers Show View
 * shortcuts and an action set, then places views in four folders around the editor area. Folders
 * refer to each other by string id, so a folder must be created before any folder placed relative
 * to it.
 */
package de.fendedor.iese.modeldefectdetection.perspective.basic;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class PerspectiveFactory implements IPerspectiveFactory {

   private static final String VIDE_DD_MENU = "de.fendedor.iese.modeldefectdetection.ui.workbenchMenu";
   private static final String VIDE_DD_ACTIONSET = "de.fendedor.iese.modeldefectdetection.ui.workbenchActionSet";
   /**
    * Ids of views contributed by other plug-ins, used both as menu shortcuts and as folder
    * contents.
    */
   private static final String TOPCASED_NAVIGATOR = "org.topcased.ui.navigator.view";
   private static final String TOPCASED_DOCUMENTATION = "org.topcased.modeler.documentation.view";
   private static final String ECLIPSE_LOG = "org.eclipse.pde.runtime.LogView";
   private static final String VIDEDD_DEFECTS = "de.fendedor.iese.modeldefectdetection.views.defectlistview";

   /**
    * The ModelDefectDetection layout
    */
   public void createInitialLayout(final IPageLayout layout) {
       defineActions(layout);
       defineLayout(layout);
   }

   /**
    * Add used views and actionsets to layout
    * @param layout the layout to work on
    */
   private void defineActions(final IPageLayout layout) {
       layout.addShowViewShortcut(TOPCASED_NAVIGATOR);
       layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
       layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
       layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
       layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
       layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
       layout.addShowViewShortcut(ECLIPSE_LOG);
       layout.addShowViewShortcut(TOPCASED_DOCUMENTATION);
       layout.addActionSet(VIDE_DD_ACTIONSET);
   }

   /**
    * Add folders to layout
    * @param layout the layout to work on
    */
   private void defineLayout(final IPageLayout layout) {
       // The editor area's id is the anchor for folders placed relative to the editor.
       String editorArea = layout.getEditorArea();

       // Top left: TOPCASED navigator, project explorer
       IFolderLayout topleft = layout.createFolder("topleft", IPageLayout.LEFT, 0.20f, editorArea);
       // With LEFT and 0.20, this folder takes the left 20% of the width and the editor keeps 80%.
       topleft.addView(TOPCASED_NAVIGATOR);
       topleft.addView(IPageLayout.ID_PROJECT_EXPLORER);

       // Bottom left: outline
       IFolderLayout bottomleft = layout.createFolder("bottomleft", IPageLayout.BOTTOM, 0.50f, "topleft");
       // The BOTTOM split at 0.50 of topleft gives the navigator folder the upper half and the
       // outline the lower half.
       bottomleft.addView(IPageLayout.ID_OUTLINE);

       // lower middle: error list, property view, task list, log
       IFolderLayout leftbottom = layout.createFolder("leftbottom", IPageLayout.BOTTOM, 0.80f, editorArea);
       // Anchored to the editor area, so this strip spans only the editor's column: the editor
       // keeps the top 80% and these views get 20%.
       leftbottom.addView(IPageLayout.ID_PROBLEM_VIEW);
       leftbottom.addView(IPageLayout.ID_PROP_SHEET);
       leftbottom.addView(IPageLayout.ID_TASK_LIST);
       leftbottom.addView(ECLIPSE_LOG);

       // lower right: defect view
       IFolderLayout rightbottom = layout.createFolder("rightbottom", IPageLayout.RIGHT, 0.50f, "leftbottom");
       // Splits leftbottom at 0.50, so the defect list takes the right half of that strip.
       rightbottom.addView(VIDEDD_DEFECTS);
   }
}
