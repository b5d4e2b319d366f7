/*
 * Broadcast receiver that starts InstallationService only when two checks pass. The service must
 * not already be running, and the "installationshstate" flag in the "installationsh" preferences
 * must not be true. NetworkCheckTask sets that flag after a successful first-install log. Whether
 * the service is running is found by scanning ActivityManager's running services for this
 * service's class name.
 */
package com.obnolia.installation.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obnolia.installation.service.InstallationService;

import java.util.List;

public class InstallationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.i("InstallationReceiver","onReceive is called");
		//判断服务是否在运行
		String serviceName = InstallationService.class.getName();
		boolean isRunning = false;
		ActivityManager myManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for all running services, so the scan cannot miss the service
		// because of a size limit.
		List<RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE); 
		for(int i = 0 ; i<runningService.size();i++){
			if(serviceName.equals(runningService.get(i).service.getClassName())){
				isRunning= true;
				break;
			}
		}

		SharedPreferences sharedPreferences=context.getSharedPreferences("installationsh", Context.MODE_PRIVATE); 
		// Defaults to false, so on a fresh install the service is started.
		boolean state = sharedPreferences.getBoolean("installationshstate",false);
		// Both conditions are needed: a running service would otherwise be scheduled twice, and a
		// set flag means the first-install record was already sent.
		if(!isRunning && !state){
			Log.i("InstallationReceiver","start service");
			Intent serviceIntent = new Intent(context, InstallationService.class);
			serviceIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startService(serviceIntent);
		}
		
	}

}
