/*
 * Logs entry to the park map off the UI thread, reading MapAct's static code, coordinates and
 * in-park flag when it runs, not when it is created.
 */
package com.obnolia.oneByone.map.act;

import com.obnolia.oneByone.data.UsageLogService;

final class ScenicReportThread extends Thread {
    private MapAct mapAct;
    private final String scenicName;

    ScenicReportThread(MapAct mapAct, String scenicName) {
        super();
        this.mapAct = mapAct;
        this.scenicName = scenicName;
    }

    @Override
    public final void run() {
        UsageLogService.logEnterParkMap(MapAct.scenicCode, MapAct.longitude, MapAct.latitude, this.scenicName, MapAct.inPark);
    }
}
