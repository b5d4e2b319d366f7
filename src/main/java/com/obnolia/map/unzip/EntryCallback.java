package com.obnolia.map.unzip;

import android.os.Handler;

public interface EntryCallback {
    /**
     * Return false to stop. The remaining entries are skipped and success is reported as false.
     */
    public abstract boolean onEntry(int start, int end, byte[] data, Handler handler);
}
