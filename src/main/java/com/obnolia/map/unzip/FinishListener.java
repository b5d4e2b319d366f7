/*
 * Called after an unzip run with its success flag and handler.
 */
package com.obnolia.map.unzip;

import android.os.Handler;

public interface FinishListener {
    public abstract void onFinished(boolean success, Handler handler);
}
