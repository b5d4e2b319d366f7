/*
 * On click, loads the stored settings, queries the device ID through the telephony service, and
 * starts a DeviceInfoThread.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.obnolia.oneByone.data.PerConfStore;

/**
 * 读取设备信息并启动设备记录线程
 *
 */
final class DeviceIdClickListener implements View.OnClickListener {

	private FreeAct activity;
	DeviceIdClickListener(FreeAct activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View arg0) 
	{
		PerConfStore.loadAll();
		TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(
			       Context.TELEPHONY_SERVICE);
		tm.getDeviceId();
		
		// The record call runs on its own thread, so the click handler returns without waiting for
		// it.
		DeviceInfoThread devThread = new DeviceInfoThread(this);
		devThread.start();
	}
}
