package com.obnolia.oneByone.map.audio;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.data.UsageLogService;
import com.obnolia.oneByone.model.ButtonInfo;

/**
 * Logs one scenic-spot activation for the item fixed at construction. It copies the server host
 * and the current scenic-area code into globalApp first.
 */
final class MapPlayThread extends Thread {
	private final ButtonInfo playItem;

	MapPlayThread(ButtonInfo item) {
		this.playItem = item;
	}

	@Override
	public final void run() {
		AudioPlayController.globalApp.lastPlayedCityCode = AppConfig.curCityCode;
		AudioPlayController.globalApp.lastPlayedScenicCode = GlobalApp.curScenicCode;
		// log the scenic spot activation
		UsageLogService.logScenicSpot(AudioPlayController.mapScenicCode, ""
				+ playItem.getButtonId(), AudioPlayController.longitude,
				AudioPlayController.latitude, playItem.getText(), false, "1");
	}
}
