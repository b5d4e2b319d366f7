/*
 * Thread that reports a payment via PayHelper.payOrder with the given code, the device id and the
 * pay activity's order id, subject and price.
 */
package com.obnolia.oneByone.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.PayHelper;

final class StatisticsThread extends Thread {
	private PayResultHandler task;
	private final String code;

	StatisticsThread(PayResultHandler task, String code) {
		this.task = task;
		this.code = code;
	}

	public final void run() {
		PayHelper.payOrder(this.code, AppConfig.deviceId,
				task.payActivity.orderId, task.payActivity.subject,
				task.payActivity.price);
	}
}
