/*
 * Receives the result of the map zip load. On success it keeps the bytes in SceneryMap.zipData,
 * wraps them in zipStream and sends message 0 on the callback's handler. On failure it waits 200
 * ms and sends message 3.
 */
package com.obnolia.oneByone.map.audio;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;

final class ZipDataListener implements com.obnolia.loader.DataCallback {

	private final Handler handler;

	ZipDataListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onData(boolean isSuccess, byte[] zipBytes,
			Handler handler) {
		if (isSuccess) {//如果成功把读出的zip包保存
			SceneryMap.zipData = zipBytes;
			SceneryMap.zipStream = new ByteArrayInputStream(
					SceneryMap.zipData);
			Message message = handler.obtainMessage(0);
			handler.sendMessage(message);
		} else {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = handler.obtainMessage(3);//3是停止下载地图图的消息
			// The message comes from the parameter handler but is sent through the constructor's
			// handler, which becomes its target.
			this.handler.sendMessage(message);
		}
	}

}
