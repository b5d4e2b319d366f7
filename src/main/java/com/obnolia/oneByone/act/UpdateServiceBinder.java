package com.obnolia.oneByone.act;

import java.lang.ref.WeakReference;

/**
 * Holds the service only through a weak reference, so this stub does not keep it alive.
 */
final class UpdateServiceBinder extends UpdateServiceStub {
	private WeakReference serviceRef;
	UpdateServiceBinder(final UpdateService service){
		this.serviceRef = new WeakReference(service);
	}
	@Override
	public final void refresh() {
		final UpdateService service;
		service = (UpdateService)this.serviceRef.get();
		// Starts a download thread only when none is running, so repeated refresh calls never run
		// two downloads at once; the service's lock keeps onStart's check from running beside it.
		synchronized (service) {
			if (service.thread == null || !service.thread.isAlive()) {
				service.thread = new Thread(new UpdateDownloadTask(service));
				service.thread.start();
			}
		}
	}
}
