/*
 * Returns a cached thumbnail drawable at once, or returns null after queuing an ImageLoadTask on a
 * pool of five threads. That task later fills the shared cache and calls back.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	public Map cache;
	private ExecutorService executor;
	final Handler handler;

	public ImageLoader() {
		this.cache = Collections.synchronizedMap(new HashMap());
		this.executor = Executors.newFixedThreadPool(5);
		this.handler = new Handler();
	}

	public final Drawable loadDrawable(String cityCode, final String imageName,
			final ImageCallback callback) {
		Log.d(this.getClass().getSimpleName(), "loadDrawable is called");

		if (this.cache.containsKey(imageName)) {
			SoftReference softReference = (SoftReference) this.cache
					.get(imageName);
			// A soft reference cleared by the collector counts as a miss, and the image is fetched
			// again.
			if (softReference.get() != null)
				return (Drawable) softReference.get();
		}
		executor.submit(new ImageLoadTask(this, cityCode, imageName, callback));
		return null;
	}

}
