/*
 * Receives a downloaded bitmap, or null on failure, plus the caller's Handler.
 */
package com.obnolia.loader;

import android.graphics.Bitmap;
import android.os.Handler;

public interface BitmapCallback
{
    void onBitmap(Bitmap bmp, Handler handler);
}
