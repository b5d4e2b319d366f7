package com.obnolia.oneByone.act.scenicpoint;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.data.UsageLogService;

final class SpotLogThread extends Thread {
	private WallItemClickListener owner;

	private final String code;
	private final String name;

	SpotLogThread(WallItemClickListener owner, String code, String name) {
		this.owner = owner;
		this.code = code;
		this.name = name;
	}

	/**
	 * Copies the city and area codes into app fields, then logs the visit with the wall's last
	 * coordinates, which stay "-1" until a location is seen.
	 */
	public final void run() {
		owner.wallAct.app.lastPlayedCityCode = AppConfig.curCityCode;

		owner.wallAct.app.lastPlayedScenicCode = GlobalApp.curScenicCode;
		UsageLogService.logScenicSpot(GlobalApp.curScenicCode, this.code,
				owner.wallAct.longitude, owner.wallAct.latitude, this.name,
				false, "1");
	}
	
}
