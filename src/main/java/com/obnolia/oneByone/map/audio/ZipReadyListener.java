/*
 * Sends message 0 to the given handler only when unzipping succeeded; a failure sends nothing.
 */
package com.obnolia.oneByone.map.audio;

import android.os.Handler;
import android.os.Message;

import com.obnolia.map.unzip.FinishListener;

/**
 * 用来监听当读取好zip包的二进制byte[]的时候的一个回调
 */
final class ZipReadyListener implements FinishListener {

	@Override
	public final void onFinished(boolean isSuccess, Handler handler) {
		if (isSuccess) {
			Message message = handler.obtainMessage(0);
			handler.sendMessage(message);
		}
	}
}
