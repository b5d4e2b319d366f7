/*
 * Thread that logs a login for the given e-mail through createLoginLog, with the device id and
 * type "2".
 */
package com.obnolia.oneByone.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.UsageLogService;

final class LoginReportThread extends Thread {
	private LoginAct activity;
	private final String email;

	LoginReportThread(LoginAct activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	public final void run() {
		UsageLogService.createLoginLog(this.email, AppConfig.deviceId, "2");
	}
}
