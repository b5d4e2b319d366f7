/*
 * Service that, when started, schedules NetworkCheckTask on its own Timer. The task first runs
 * after 5 s and then every hour (3,600,000 ms). The service keeps the start Intent so the task can
 * stop it.
 */
package com.obnolia.installation.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class InstallationService extends Service {

	private final long delayMillis = 5000;
	private final long periodMillis = 3600000;
	private final Timer timer = new Timer();
	TimerTask checkTask = new NetworkCheckTask(this);
	Intent startIntent;
	
	public InstallationService() {
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		// Binding is not supported; clients can only start the service.
		return null;
		
	}
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("InstallationService","onStart is called");
		this.startIntent = intent;
		// A TimerTask can be scheduled only once, so Timer.schedule throws IllegalStateException
		// if onStart runs again with the same checkTask.
		timer.schedule(checkTask, delayMillis, periodMillis);
		super.onStart(intent, startId);
	}
}
