/*
 * Binder returned to clients of DownloadService. Each call takes the service from a weak reference
 * and forwards to it: reading progress, the running flag or the downloaded bytes, or starting and
 * stopping a download. The title arguments of getTaskStatus and stopDownload are not passed on.
 */
package com.obnolia.oneByone.act;

import java.lang.ref.WeakReference;

final class DownloadServiceBinder extends DownloadServiceStub {
	/**
	 * Held weakly, so this binder alone does not keep the service reachable.
	 */
	private WeakReference serviceRef;

	DownloadServiceBinder(DownloadService service) {
		this.serviceRef = new WeakReference(service);
	}

	public final int getTaskStatus(String title) {
		DownloadService service = (DownloadService) this.serviceRef.get();
		return service.getProgress();
	}

	public final boolean isDownloading() {
		DownloadService service = (DownloadService) this.serviceRef.get();
		return service.running;
	}

	public final boolean startDownload(String title, String cityName,
			String url, String fileName, String saveDir,
			String broadcastAction, int timeout, String checkCode) {
		DownloadService service = (DownloadService) this.serviceRef.get();
		return service.startDownload(title, cityName, url, fileName,
				saveDir, broadcastAction, timeout, checkCode);
	}

	public final long getDownloadedBytes() {
		DownloadService service = (DownloadService) this.serviceRef.get();
		return service.downloadedBytes;
	}

	public final void stopDownload(String title) {
		DownloadService service = (DownloadService) this.serviceRef.get();
		service.stopDownload();
	}
}
