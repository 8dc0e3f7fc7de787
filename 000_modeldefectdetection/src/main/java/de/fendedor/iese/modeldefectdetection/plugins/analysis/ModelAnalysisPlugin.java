package de.fendedor.iese.modeldefectdetection.plugins.analysis;

import de.fendedor.iese.modeldefectdetection.plugins.AbstractPlugin;
import de.fendedor.iese.modeldefectdetection.plugins.diagnosis.DefectDiagnosisPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Operation;

/**
 * An analysis plug-in measures one metric. The scan feeds it model elements through the
 * listener it creates; the listener hands each result to the diagnosis plug-ins associated with
 * this analysis.
 */
public abstract class ModelAnalysisPlugin extends AbstractPlugin {

	/**
	 * The same result instance goes to every plug-in in this list.
	 */
	private final List<DefectDiagnosisPlugin> diagnosisPlugins = new ArrayList<DefectDiagnosisPlugin>();

	private AbstractElementListener elementListener;

	protected abstract AbstractElementListener createElementListener();

	public abstract IAnalysisResult analyze(Element element);

	/**
	 * @return the listener of this plug-in, created once
	 */
	public AbstractElementListener getElementListener() {
		if (elementListener == null) {
			elementListener = createElementListener();
		}
		return elementListener;
	}

	/**
	 * @return the diagnosis plug-ins that receive the results of this analysis
	 */
	public List<DefectDiagnosisPlugin> getDiagnosisPlugins() {
		return diagnosisPlugins;
	}

	/**
	 * Implements the callbacks of all model listener interfaces; a subclass subscribes to the
	 * element types it accepts by implementing their interfaces.
	 */
	protected abstract class AbstractElementListener {

		private final ModelAnalysisPlugin plugin;

		protected AbstractElementListener() {
			// Binds the listener to the enclosing plug-in instance.
			this(ModelAnalysisPlugin.this);
		}

		protected AbstractElementListener(ModelAnalysisPlugin plugin) {
			this.plugin = plugin;
		}

		public void handleClass(Class element) {
			handle(element);
		}

		public void handleInterface(Interface element) {
			handle(element);
		}

		public void handleDataType(DataType element) {
			handle(element);
		}

		public void handleOperation(Operation element) {
			handle(element);
		}

		public void handleComment(Comment element) {
			handle(element);
		}

		/**
		 * A null result means the element was not measured; nothing is forwarded then.
		 */
		private void handle(Element element) {
			IAnalysisResult result = plugin.analyze(element);
			if (result == null) {
				return;
			}
			for (DefectDiagnosisPlugin diagnosisPlugin : plugin.getDiagnosisPlugins()) {
				diagnosisPlugin.addAnalysisResult(result);
			}
		}
	}
}
