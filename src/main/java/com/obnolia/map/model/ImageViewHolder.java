/*
 * Keeps one ImageView together with its size, an enabled flag and a map point, so separate parts
 * of the map code read and write the same values. Nothing is reset between uses except the view,
 * which clearView drops.
 */
package com.obnolia.map.model;

import android.widget.ImageView;

/**
 * One shared holder for an image view, its size and its point on the map. mapX and mapY start at
 * -100 until they are set.
 */
public final class ImageViewHolder {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final ImageViewHolder instance = new ImageViewHolder();
    private ImageView view;
    /**
     * Width, height and the enabled flag start at 0 and false until they are set.
     */
    private int width;
    private int height;
    private boolean enabled;
    private int mapX = -100;
    private int mapY = -100;

    private ImageViewHolder() {
    }

    public static ImageViewHolder getInstance() {
        return instance;
    }

    public final void setWidth(int width) {
        this.width = width;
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

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final void setMapX(int mapX) {
        this.mapX = mapX;
    }

    public final int getHeight() {
        return height;
    }

    public final void setMapY(int mapY) {
        this.mapY = mapY;
    }

    public final int getMapX() {
        return mapX;
    }

    public final int getMapY() {
        return mapY;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Drops only the view reference. Size, enabled flag and map point keep their last values, so a
     * later setView reuses them.
     */
    public final void clearView() {
        view = null;
    }
}
