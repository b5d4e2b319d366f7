/*
 * Thread that records the current city and scenic codes as the app's last played ones. It then
 * logs a scenic-spot visit through UsageLogService with the given point name and the device's
 * coordinates.
 */
package com.obnolia.oneByone.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.UsageLogService;

final class LocationReportThread extends Thread {
	private SplashAct activity;
	private final String pointName;
	
	LocationReportThread(final SplashAct activity, final String pointName) {
		super();
		this.activity = activity;
		this.pointName = pointName;
	}

	/**
	 * Copies curCityCode and curScenicCode into the app before logging the visit.
	 */
	public final void run(){
		this.activity.app.lastPlayedCityCode = AppConfig.curCityCode;
		this.activity.app.lastPlayedScenicCode = GlobalApp.curScenicCode;
		// "-1" is sent for both coordinates when no location is known. Otherwise each double
		// becomes text through string concatenation.
		String longitude = "-1";
		String latitude = "-1";
		if(this.activity.app.location != null){
			longitude = this.activity.app.location.getLongitude() + "";
			latitude = this.activity.app.location.getLatitude() + "";
		}
		UsageLogService.logScenicSpot(GlobalApp.curScenicCode, "8", longitude, latitude, this.pointName, false, "1");
	}
	
}
