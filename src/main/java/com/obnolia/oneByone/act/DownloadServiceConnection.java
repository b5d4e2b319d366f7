/*
 * Tracks DownCityAct's binding to the download service: on connect it turns the binder into an
 * IDownloadService and stores it in the activity's downloadHelper, and on disconnect it sets that
 * field to null.
 */
package com.obnolia.oneByone.act;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class DownloadServiceConnection implements ServiceConnection {
	
	private DownCityAct activity;
	
	DownloadServiceConnection(DownCityAct activity)
	{
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder service) 
	{
		activity.downloadHelper = DownloadServiceStub.asInterface(service);
		Log.i("ScenicTabAct", "downService connected");
	}

	public void onServiceDisconnected(ComponentName arg0) 
	{
		activity.downloadHelper = null;
	}
}
