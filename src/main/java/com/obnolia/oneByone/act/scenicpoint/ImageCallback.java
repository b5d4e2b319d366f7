/*
 * Receives the drawable that an ImageLoadTask delivers once a thumbnail has loaded.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public abstract void setDrawable(Drawable imageDrawable);

}
