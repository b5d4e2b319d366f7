/*
 * Runs an UpdateTask on a new background thread so the caller does not block; results come back
 * through the given handler.
 */
package com.obnolia.boot.update;

import android.app.Activity;
import android.os.Handler;

/**
 * Start version update.
 */
public final class UpdateStarter {

	public static void startUpdate(Activity activity, String url,
			String targetFile, Handler handler) {
		new Thread(new UpdateTask(url, targetFile, activity, handler)).start();
	}

}
