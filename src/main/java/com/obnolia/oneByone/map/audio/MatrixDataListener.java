/*
 * Called for each tile image read from the map zip. While SceneryMap.loadingEnabled is true, it
 * stores the bytes in SceneryMap.tileDataMap under a row-major index and sends message 2 with that
 * index plus one. Otherwise it sends message 3. Either way it returns loadingEnabled.
 */
package com.obnolia.oneByone.map.audio;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obnolia.map.unzip.EntryCallback;

// ZIP文件中读到JPEG文件的时候调用的回调
final class MatrixDataListener implements
		EntryCallback {

	@Override
	public final boolean onEntry(int indexInColumn, int indexInRow,
			byte[] imageData, Handler handler) {
		if (SceneryMap.loadingEnabled) {
			//indexInRow代表行号，indexInColumn代表列号
			int effectiveIndex = SceneryMap.tileColumns * indexInRow + indexInColumn;
			SceneryMap.tileDataMap.put(effectiveIndex, imageData);//缓存图片
			Log.e("OnGetMatrixDataFrZipbufChildFinish pd", "" + imageData.length);
			if (SceneryMap.tileColumns == 0 || SceneryMap.tileRows == 0) {
				Log.e("pd", "error");
			}
			// With 4 columns, row 2 and column 1 give index 9, sent as arg1 10.
			Message message = handler
					.obtainMessage(2, effectiveIndex + 1, 0);
			handler.sendMessage(message);
		} else {
			//如果已经取消读取地图图，发消息去停止读取地图图
			Message message = handler.obtainMessage(3);
			handler.sendMessage(message);
		}

		return SceneryMap.loadingEnabled;
	}

}
