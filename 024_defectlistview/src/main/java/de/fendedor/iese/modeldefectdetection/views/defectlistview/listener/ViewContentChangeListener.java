/*
 * Subscribes one shared refresh callback to any number of metadata registries and refreshes the
 * given table whenever one of them reports a change. Registries are tracked in a list, so the same
 * callback is never added to a registry twice and can be detached from all of them at once.
 */
package de.fendedor.iese.modeldefectdetection.views.defectlistview.listener;

import de.fendedor.iese.modeldefectdetection.metainformation.manager.IMetaInformationListener;
import de.fendedor.iese.modeldefectdetection.metainformation.manager.MetaInformationRegistry;
import de.fendedor.iese.modeldefectdetection.views.defectlistview.provider.ViewContentProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.TableViewer;

public class ViewContentChangeListener {

	private ViewContentProvider contentProvider;
	private TableViewer viewer;
	
	private ArrayList<MetaInformationRegistry> listenedRegistries = new ArrayList<MetaInformationRegistry>();
	
	private IMetaInformationListener metaInformationListener = new IMetaInformationListener() {
		@Override
		public void handleMetaInformationChanged() {
			// A plain change refreshes on the calling thread, while a containment change goes
			// through syncExec, so its refresh runs on the table's display thread and the caller
			// waits for it.
			viewer.refresh();
		}

		@Override
		public void handleMetaInformationContainmentChanged() {
			viewer.getTable().getDisplay().syncExec(new Runnable() {
				
				@Override
				public void run() {
					viewer.refresh();
				}
			});
		}
	};
	
	public ViewContentChangeListener(TableViewer viewer){
		super();
		this.viewer = viewer;
	}
	public void addListener(MetaInformationRegistry registry){
		// A registry already tracked is skipped, so repeated calls leave exactly one subscription
		// per registry.
		if(this.listenedRegistries.contains(registry))
			return;
		registry.addMetaInformationListener(metaInformationListener);
		this.listenedRegistries.add(registry);
	}
	
	public void removeListener(MetaInformationRegistry registry){
		if(!this.listenedRegistries.contains(registry))
			return;
		registry.removeMetaInformationListener(metaInformationListener);
		this.listenedRegistries.remove(registry);		
	}
	
	public void removeAllListeners(){
		Iterator<MetaInformationRegistry> it = listenedRegistries.iterator();
		while(it.hasNext()) {
			MetaInformationRegistry registry = it.next();
			registry.removeMetaInformationListener(this.metaInformationListener);
		}
		listenedRegistries.clear();
	}
	
}
