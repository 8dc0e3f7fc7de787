/*
 * Supplies the defect table's rows by gathering every defect from every metadata registry. Through
 * its change listener it keeps the table subscribed to exactly those registries, so a change in
 * any of them triggers a refresh.
 */
package de.fendedor.iese.modeldefectdetection.views.defectlistview.provider;

import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IDefect;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IMetaInformation;
import de.fendedor.iese.modeldefectdetection.metainformation.model.IQualityMetaInformation;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.listener.ViewContentChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class ViewContentProvider implements IStructuredContentProvider {
	
	ViewContentChangeListener metaInfoListener;
	
	public ViewContentProvider(TableViewer viewer){
		metaInfoListener = new ViewContentChangeListener(viewer);
	}
	
	@Override
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}
	
	@Override
	public void dispose() {
		// The closed view stops listening, so no registry refreshes its disposed table.
		metaInfoListener.removeAllListeners();
	}
	
	@Override
	public Object[] getElements(Object parent) {

		// The parent argument is ignored; rows always come from all registry instances.
		Collection<MetaInformationRegistry> registries = MetaInformationRegistry.getAllInstances();
    	ArrayList<IDefect> allDefects = new ArrayList<IDefect>();
		// All subscriptions are dropped and rebuilt on each call, so registries that appeared
		// since the last refresh get listened to and ones no longer returned are released.
		metaInfoListener.removeAllListeners();
    	Iterator<MetaInformationRegistry> registryIterator = registries.iterator();
		while(registryIterator.hasNext()){
			MetaInformationRegistry registry = registryIterator.next();
			metaInfoListener.addListener(registry);
			Collection<IMetaInformation> metaInfos = registry.getAllMetaInformation();
			Iterator<IMetaInformation> metaInfoIterator = metaInfos.iterator();
			while(metaInfoIterator.hasNext()){
				IMetaInformation metaInfo = metaInfoIterator.next();
				// Only quality metadata carries defects, and other metadata kinds add no rows. A
				// registry with two quality entries holding three and one defects yields four
				// rows.
				if(metaInfo instanceof IQualityMetaInformation){ 
					IQualityMetaInformation qmi = (IQualityMetaInformation) metaInfo;
					List<IDefect> defects = qmi.getDefects();
					allDefects.addAll(defects);
				}
			}
		}
		return allDefects.toArray();
	}
}
