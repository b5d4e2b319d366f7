package com.obnolia.oneByone.map.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.data.UsageLogService;

/**
 * Logs a spot visit with the current position, off the UI thread. DrawActivity passes the spot
 * name second and the spot image third.
 */
final class LocationReportThread extends Thread {
    private DrawActivity activity;
    private final String scenicCode;
    private final String scenicName;

    LocationReportThread(DrawActivity activity, String scenicCode, String scenicName2) {
        super();
        this.activity = activity;
        this.scenicCode = scenicCode;
        this.scenicName = scenicName2;
    }

    @Override
    public final void run() {
        GlobalApp application = (GlobalApp) this.activity.getApplication();
        // The application fields are set before the log call.
        application.lastPlayedCityCode = AppConfig.curCityCode;
        application.lastPlayedScenicCode = GlobalApp.curScenicCode;
        UsageLogService.logScenicSpot(DrawActivity.scenicCode, this.scenicCode, DrawActivity.longitude, DrawActivity.latitude, this.scenicName, DrawActivity.inPark, "2");
    }
}
