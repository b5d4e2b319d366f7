/*
 * Tracks the last viewport rectangle and the tile size, and converts the stored start x and y into
 * screen pixels using the shared MapConfig offset and scale.
 */
package com.obnolia.map.model;

/**
 * Remembers the last x, y, endX and endY so callers can tell whether anything moved. The reset
 * methods set a field to -1, so the next update reports a change unless -1 is passed.
 */
public final class ViewportTracker {
    private MapConfig config;
    private int lastX;
    private int lastY;
    private int lastEndX;
    private int lastEndY;

    /**
     * These stay 0 until the reset methods set them to 240, so before that the screen positions
     * equal the bare offset.
     */
    private int tileWidth;
    private int tileHeight;

    public ViewportTracker(MapConfig config) {
        this.config = config;
    }

    public final void resetX() {
        lastX = -1;
    }

    /**
     * All four fields start at 0, so a first update with (0, 0, 0, 0) returns false. Every field
     * that differs is stored, not only the first one.
     */
    public final boolean update(int x, int y, int endX, int endY) {
        boolean changed = false;
        if (lastX != x) {
            lastX = x;
            changed = true;
        }
        if (lastY != y) {
            lastY = y;
            changed = true;
        }
        if (lastEndX != endX) {
            lastEndX = endX;
            changed = true;
        }
        if (lastEndY != endY) {
            lastEndY = endY;
            changed = true;
        }
        return changed;
    }

    public final void resetY() {
        lastY = -1;
    }

    public final void resetEndX() {
        lastEndX = -1;
    }

    public final void resetEndY() {
        lastEndY = -1;
    }

    public final int getTileWidth() {
        return tileWidth;
    }

    public final void resetTileWidth() {
        tileWidth = 240;
    }

    public final int getTileHeight() {
        return tileHeight;
    }

    public final void resetTileHeight() {
        tileHeight = 240;
    }

    public final int getScreenX() {
        // Reads MapConfig.getInstance() rather than the config field. Example: offset 10, lastX 3,
        // tile width 240 and scale 0.5 give 10 + 360 = 370.
        return MapConfig.getInstance().getOffsetX() + Math.round(lastX * tileWidth * MapConfig.getInstance().getScale());
    }

    public final int getScreenY() {
        return MapConfig.getInstance().getOffsetY() + Math.round(lastY * tileHeight * MapConfig.getInstance().getScale());
    }
}
