/*
 * Puts a loaded thumbnail into the grid cell's ImageView that PicWallAdapter captured when it
 * built the cell.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

 final class ImageViewCallback implements ImageCallback {
	private PicWallAdapter adapter;
	private final ImageView imageView;

	ImageViewCallback(PicWallAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	public final void setDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
}
