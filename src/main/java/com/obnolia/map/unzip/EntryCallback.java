/*
 * Gets each tile's column, row and bytes; returning false stops the unzip.
 */
package com.obnolia.map.unzip;

import android.os.Handler;

public interface EntryCallback {
    public abstract boolean onEntry(int column, int row, byte[] data, Handler handler);
}
