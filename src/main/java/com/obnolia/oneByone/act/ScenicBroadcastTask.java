/*
 * Sends the broadcast that ScenicAct-related receivers listen for, using the given Context, and
 * logs the send.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScenicBroadcastTask implements Runnable {

	private Context context;

	public ScenicBroadcastTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			Log.d(ScenicBroadcastTask.class.getSimpleName(), " 我发消息了");
			// Receivers must register for this exact action string to get the message.
			Intent intent = new Intent("com.obnolia.nanjing.ScenicAct");
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
