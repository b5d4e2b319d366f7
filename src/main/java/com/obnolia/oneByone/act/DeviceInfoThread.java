/*
 * Background thread that passes AppConfig's device ID and SIM serial number to
 * PayHelper.addPhoneRecord, keeping that call off the caller's thread.
 */
package com.obnolia.oneByone.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.PayHelper;

/** 
 * 在后台线程中提交设备记录
 */
final class DeviceInfoThread extends Thread{

	private DeviceIdClickListener devListener;
	DeviceInfoThread(DeviceIdClickListener listener){
		this.devListener = listener;
	}
	public void run() {
		PayHelper.addPhoneRecord(AppConfig.deviceId, AppConfig.simSerialNumber);
	}
}
