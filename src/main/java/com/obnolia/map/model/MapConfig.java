/*
 * Singleton holding the map picture's size, the current zoom scale and its bounds, the smallest
 * size the scaled map may shrink to, and the drawing offset. Scaled sizes are width or height
 * times scale, rounded. It owns the ViewportTracker, which turns these offsets and the scale into
 * screen positions.
 */
package com.obnolia.map.model;

public final class MapConfig {
    static MapConfig instance = new MapConfig();
    private String name = "";
    private int width;
    private int height;

    private float scale;

    private float minScale;

    /**
     * maxScale has no setter, so canZoomBy refuses any scale above 1.0. minScale stays 0 until
     * setMinScale is called.
     */
    private float maxScale = 1.0F;

    private int widthLimit;

    private int heightLimit;

    private int offsetX = 0;

    private int offsetY = 0;

    private ViewportTracker viewport = new ViewportTracker(this);

    private MapConfig() {
    }

    public static MapConfig getInstance() {
        return instance;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setWidthLimit(int widthLimit) {
        this.widthLimit = widthLimit;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setHeightLimit(int heightLimit) {
        this.heightLimit = heightLimit;
    }

    // True when the map, zoomed by the given factor, still exceeds the limits and stays within the scale bounds.
    public final boolean canZoomBy(float factor) {
        // Example: width 1000, height 800, scale 0.5 and factor 1.2 give 600 by 480 and a new
        // scale of 0.6. With limits of 480 by 320 and scale bounds of 0.3 to 1.0, the zoom is
        // allowed. A factor of 2.4 would give scale 1.2 and be refused.
        int scaledWidth = Math.round(width * scale * factor);
        int scaledHeight = Math.round(height * scale * factor);
        float newScale = scale * factor;
        return (scaledWidth > widthLimit) && (scaledHeight > heightLimit) && (newScale <= maxScale) && (newScale >= minScale);
    }

    public final int getWidthLimit() {
        return widthLimit;
    }

    public final void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeightLimit() {
        return heightLimit;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final int getHeight() {
        return height;
    }

    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public final int getScaledWidth() {
        return Math.round(width * scale);
    }

    public final int getScaledHeight() {
        return Math.round(height * scale);
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final ViewportTracker getViewport() {
        return viewport;
    }
}
