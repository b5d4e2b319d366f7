/*
 * Runs on the looper it is given, which is the main looper in SceneryMap.loadMap; any message sets
 * loadStage to 5 and starts tile extraction through SceneryMap.loadTiles with the stored handler.
 */
package com.obnolia.oneByone.map.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MatrixHandler extends Handler {

	private final Handler handler;

	MatrixHandler(Looper looper, Handler handler) {
		super(looper);
		this.handler = handler;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		SceneryMap.loadStage = 5;
		SceneryMap.loadTiles(handler);
	}

}
