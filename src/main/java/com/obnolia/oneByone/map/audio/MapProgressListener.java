/*
 * Forwards each progress value to the handler as message 1 with the progress in arg1, and returns
 * SceneryMap.loadingEnabled to the loader.
 */
package com.obnolia.oneByone.map.audio;

import android.os.Handler;
import android.os.Message;

final class MapProgressListener implements
		com.obnolia.loader.ProgressListener {

	@Override
	public final boolean onProgress(int progress, Handler handler) {
		Message message = handler.obtainMessage(1, progress, 0);//1代表正在下载地图，第二个参数是进度
		handler.sendMessage(message);
		return SceneryMap.loadingEnabled;
	}
}
