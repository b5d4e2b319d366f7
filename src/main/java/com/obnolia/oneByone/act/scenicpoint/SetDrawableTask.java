package com.obnolia.oneByone.act.scenicpoint;

import android.graphics.drawable.Drawable;

/**
 * Posted to the loader's handler, so the callback runs on the thread that created the loader.
 * The task field is stored but never read.
 */
final class SetDrawableTask implements Runnable {
	private ImageLoadTask task;
	private final ImageCallback callback;
	private final Drawable drawable;

	SetDrawableTask(ImageLoadTask task, ImageCallback callback, Drawable drawable) {
		this.task = task;
		this.callback = callback;
		this.drawable = drawable;
	}

	public final void run() {
		callback.setDrawable(drawable);
	}
}
