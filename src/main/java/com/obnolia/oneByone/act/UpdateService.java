package com.obnolia.oneByone.act;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service that runs the update download on its own thread.
 */
public class UpdateService extends Service {
	
	GlobalApp app = null;

	Thread thread = null;
	
	private final IBinder binder = new UpdateServiceStarter(this);;
	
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
		if (thread != null) {
			if (thread.isAlive()) {
				thread.stop();
			}
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		
		app = (GlobalApp)this.getApplication();

		// At most one download thread runs at a time. onStart calls made while it is alive start
		// nothing.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(new UpdateDownloadTask(this));
			thread.start();
		}
		
	}


}
