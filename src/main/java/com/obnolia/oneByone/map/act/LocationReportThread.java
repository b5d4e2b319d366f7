package com.obnolia.oneByone.map.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.data.UsageLogService;

/**
 * Logs a spot visit with the current position, off the UI thread. DrawActivity passes the point
 * code second and the point name third.
 */
final class LocationReportThread extends Thread {
    private DrawActivity activity;
    private final String pointCode;
    private final String pointName;

    LocationReportThread(DrawActivity activity, String pointCode, String pointName) {
        super();
        this.activity = activity;
        this.pointCode = pointCode;
        this.pointName = pointName;
    }

    @Override
    public final void run() {
        GlobalApp application = (GlobalApp) this.activity.getApplication();
        // The application fields are set before the log call.
        application.lastPlayedCityCode = AppConfig.curCityCode;
        application.lastPlayedScenicCode = GlobalApp.curScenicCode;
        UsageLogService.logScenicSpot(DrawActivity.scenicCode, this.pointCode, DrawActivity.longitude, DrawActivity.latitude, this.pointName, DrawActivity.inPark, "2");
    }
}
