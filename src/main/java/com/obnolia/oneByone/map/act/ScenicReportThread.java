package com.obnolia.oneByone.map.act;

import com.obnolia.oneByone.data.UsageLogService;

final class ScenicReportThread extends Thread {
    private MapAct mapAct;
    private final String scenicCode;

    ScenicReportThread(MapAct mapAct, String scenicCode) {
        super();
        this.mapAct = mapAct;
        this.scenicCode = scenicCode;
    }

    @Override
    public final void run() {
        // Uses the position known when the thread runs, which may still be "-1".
        UsageLogService.logEnterParkMap(MapAct.scenicCode, MapAct.longitude, MapAct.latitude, this.scenicCode, MapAct.inPark);
    }
}
