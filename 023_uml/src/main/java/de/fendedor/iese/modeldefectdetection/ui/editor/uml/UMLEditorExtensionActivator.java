/*
 * Plug-in activator whose constructor calls ModelDefectDetection.getConfigurationManger() and
 * discards the result, so that call runs whenever the activator is instantiated.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;

import org.eclipse.core.runtime.Plugin;

public class UMLEditorExtensionActivator extends Plugin
{

   public UMLEditorExtensionActivator()
   {
      ModelDefectDetection.getConfigurationManger();
   }

}
