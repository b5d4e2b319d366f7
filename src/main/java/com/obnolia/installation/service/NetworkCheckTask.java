/*
 * Timer task run by InstallationService. When a mobile or Wi-Fi connection is up, it copies device
 * ID and SIM serial from TelephonyManager into AppConfig and sends a first-install login record
 * through UsageLogService.createLoginLog. Only a result whose "is_success" is "T" ends the cycle:
 * the task stores the installationshstate flag that InstallationReceiver checks, cancels itself
 * and stops the service. A null result, any other value or a JSONException leaves the task
 * scheduled, so it retries next period.
 */
package com.obnolia.installation.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.UsageLogService;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class NetworkCheckTask extends TimerTask {
	
	private InstallationService service;
	
	NetworkCheckTask(InstallationService service) {

		this.service = service;

	}

	@Override
	public void run() {
		ConnectivityManager mConnectivity = (ConnectivityManager) service
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Either lookup can return null, which the check below treats as not connected.
		NetworkInfo info = mConnectivity
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = mConnectivity
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// 检查网络连接
		boolean canUsedNetwork = (info != null && info.isConnected())
				|| (wifi != null && wifi.isConnected());

		// With no connection nothing is sent and the task simply waits for the next period.
		if (canUsedNetwork) {
			TelephonyManager telephonyManager = (TelephonyManager) service
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceid = telephonyManager.getDeviceId();
			String simSerialNumber = telephonyManager.getSimSerialNumber();

			AppConfig.deviceId = deviceid;
			AppConfig.simSerialNumber = simSerialNumber;

			// 第一次安装登录记录
			JSONObject result = UsageLogService.createLoginLog("",
					AppConfig.deviceId, "0");

			if (result != null) {
				try {
					// getString throws JSONException when the key is missing; the catch below
					// absorbs it and the task retries later.
					if ("T".equals(result.getString("is_success"))) {
						Log.i("InstallationService", result.toString());
						SharedPreferences sharedPreferences = service
								.getSharedPreferences("installationsh", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putBoolean("installationshstate", true);
						// commit writes synchronously, so the flag is stored before the task is
						// cancelled and the service stops.
						editor.commit();
						// 取消定时器任务
						service.checkTask.cancel();
						// 停止服务
						service.stopService(service.startIntent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
