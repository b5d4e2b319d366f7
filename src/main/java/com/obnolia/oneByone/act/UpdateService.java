/*
 * Checks for new versions of the app and of three data packages. onCreate fills an UpdateConfig
 * with each package's version URL, current version and archive file name, using one stored data
 * version for all three. Each start launches an UpdateDownloadTask thread unless one is still
 * running, and onDestroy interrupts it.
 */
package com.obnolia.oneByone.act;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.PerConfStore;

public class UpdateService extends Service {
	
	GlobalApp app = null;

	Thread thread = null;

	UpdateConfig updateConfig = new UpdateConfig();
	
	private final IBinder binder = new UpdateServiceBinder(this);
	
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The other packages' version URLs sit beside the apk's on the same update path.
		String updatePath = AppConfig.apkUpdateUrl.substring(0, AppConfig.apkUpdateUrl.lastIndexOf('/') + 1);
		String dataVersion = (String) PerConfStore.loadAll().get(AppConfig.dbVersionKey);
		updateConfig.apkVerUrl = AppConfig.apkUpdateUrl;
		updateConfig.apkFileName = AppConfig.apkFileName;
		try {
			// If the package lookup fails, apkVerCode keeps its default value.
			updateConfig.apkVerCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateConfig.sysConfVerUrl = updatePath + "sys_conf";
		updateConfig.sysConfVer = dataVersion;
		updateConfig.sysConfFileName = "sys_conf.zip";
		updateConfig.scenicListVerUrl = updatePath + "scenic_list";
		updateConfig.scenicListVer = dataVersion;
		updateConfig.scenicListFileName = "scenic_list.zip";
		updateConfig.scenicDataUrl = updatePath + "scenic_data";
		updateConfig.scenicDataVer = dataVersion;
		updateConfig.scenicDataFileName = "scenic_list_data.zip";
	}

	@Override
	public void onDestroy() {
		// Interrupt only asks the task to stop, and it ends early only if the task checks for it.
		if (thread != null) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		
		app = (GlobalApp)this.getApplication();

		// The lock stops two starts from both seeing no live thread and launching two downloads,
		// and a finished thread is replaced.
		synchronized (this) {
			if (thread == null || !thread.isAlive()) {
				thread = new Thread(new UpdateDownloadTask(this));
				thread.start();
			}
		}
		
	}


}
