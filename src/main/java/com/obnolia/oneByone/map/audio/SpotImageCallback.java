package com.obnolia.oneByone.map.audio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * This class creates the Drawable from the image bitmap data and notifies the
 * given handler
 */
final class SpotImageCallback implements
		com.obnolia.loader.BitmapCallback {

	@Override
	public final void onBitmap(Bitmap bitmap, Handler handler) {
		// Stored for MapMessageHandler, which reads it when message 2546 arrives.
		AudioPlayController.spotDrawable = new BitmapDrawable(bitmap);
		Message message = handler.obtainMessage(2546);
		handler.sendMessage(message);

	}
}
