/*
 * Background task that logs a regular launch: createLoginLog with the splash activity's userName,
 * the device id and type "2".
 */
package com.obnolia.oneByone.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.UsageLogService;

final class LaunchReportRunnable implements Runnable {
	private SplashHandler handler;

	LaunchReportRunnable(SplashHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		UsageLogService.createLoginLog(this.handler.activity.userName,
				AppConfig.deviceId, "2");
	}
}
