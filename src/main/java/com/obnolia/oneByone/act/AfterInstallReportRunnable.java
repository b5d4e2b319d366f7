/*
 * Background task that logs a first-install event: createLoginLog with user afterInstall, the
 * device id and type "1".
 */
package com.obnolia.oneByone.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.UsageLogService;

final class AfterInstallReportRunnable implements Runnable {
	private SplashHandler handler;

	AfterInstallReportRunnable(SplashHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		UsageLogService.createLoginLog("afterInstall", AppConfig.deviceId, "1");
	}
}
