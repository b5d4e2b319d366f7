package com.obnolia.map.model;

import android.widget.ImageView;

/**
 * One shared holder for an image view and its offsets. minX and minY start at -100 until they are
 * set.
 */
public final class ImageViewHolder {
    private static final ImageViewHolder instance = new ImageViewHolder();
    private ImageView view;
    private int offsetX;
    private int offsetY;
    private boolean enabled;
    private int minX = -100;
    private int minY = -100;

    private ImageViewHolder() {
    }

    public static ImageViewHolder getInstance() {
        return instance;
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final void setView(ImageView view) {
        this.view = view;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final ImageView getView() {
        return view;
    }

    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final void setMinX(int minX) {
        this.minX = minX;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final void setMinY(int minY) {
        this.minY = minY;
    }

    public final int getMinX() {
        return minX;
    }

    public final int getMinY() {
        return minY;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Drops the held view, so getView returns null until setView is called again.
     */
    public final void clearView() {
        view = null;
    }
}
