/*
 * Runs one file download at a time on a worker thread and reports it in a status-bar notification.
 * Clients bind to get DownloadServiceBinder and call startDownload, which stores the job's
 * parameters in fields and starts a DownloadRunnable built with this service. notificationManager
 * and notification are created in onStart, so the service must be started before showNotification
 * runs.
 */
package com.obnolia.oneByone.act;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.obnolia.nanjing.R;

public class DownloadService extends Service {

	private final IBinder binder;
	private Thread worker;

	String title;
	String name;
	String url;
	String fileName;
	String saveDir;
	String broadcastAction;
	private String checksum;
	int connectTimeout;

	private NotificationManager notificationManager;
	private Notification notification;

	private RemoteViews remoteViews;

	private final int notificationId = 1;
	long totalBytes = 0;
	long downloadedBytes = 0;

	long startTime;

	boolean running = false;

	public final boolean startDownload(String title, String name, String url,
			String fileName, String saveDir, String broadcastAction, int connectTimeout,
			String checksum) {
		// A second request while the worker thread is still alive returns false and leaves the
		// current job untouched.
		if (worker != null && worker.isAlive())
			return false;

		this.title = title;
		this.name = name;
		this.url = url;
		Log.i("downurl", url);
		this.fileName = fileName;
		this.saveDir = saveDir;
		this.broadcastAction = broadcastAction;
		this.connectTimeout = connectTimeout;
		this.checksum = checksum;
		worker = new Thread(new DownloadRunnable(this));
		running = true;
		worker.start();
		startTime = System.currentTimeMillis();

		showNotification(name, 0);
		return true;
	}

	public final void stopDownload() {
		// This only interrupts the thread. worker stays set, so startDownload keeps refusing new
		// jobs until that thread has actually ended.
		if (worker != null)
			worker.interrupt();
		startTime = 0;
	}

	final void showNotification(String tickerText, int pbvalue) {
		// Each call rebuilds the views and posts under the same notificationId, replacing the
		// earlier notification instead of adding another.
		remoteViews = new RemoteViews(getPackageName(), R.layout.noti);
		remoteViews.setImageViewResource(R.id.image, R.drawable.icon);
		remoteViews.setTextViewText(R.id.tv, tickerText);
		notification.contentView = remoteViews;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
		notification.contentIntent = contentIntent;
		notification.contentView.setProgressBar(R.id.pb, 100, pbvalue, false);
		notificationManager.notify(notificationId, notification);
	}

	public DownloadService() {
		binder = new DownloadServiceBinder(this);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		notificationManager.cancel(notificationId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, title,
				System.currentTimeMillis());
	}

	public final int getProgress() {
		// Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
		// 2048 = 25. With no known total it reports 0.
		return totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
	}
}
