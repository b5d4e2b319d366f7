package com.obnolia.map.model;

/**
 * Holder for a map's bounding box, centre, level range and tile grid size in rows and columns.
 */
public final class RouteParams {
    private String name;
    /**
     * The boxed coordinates stay null until they are set, and unboxing an unset one throws
     * NullPointerException. The int fields default to 0.
     */
    private Double minX;
    private Double minY;
    private Double maxX;
    private Double maxY;
    private Double centerX;
    private Double centerY;
    private int levelMin;
    private int levelMax;
    private int rows;
    private int columns;

    public final Double getMinX() {
        return minX;
    }

    public final void setLevelMin(int levelMin) {
        this.levelMin = levelMin;
    }

    public final void setMinX(Double minX) {
        this.minX = minX;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Double getMinY() {
        return minY;
    }

    public final void setLevelMax(int levelMax) {
        this.levelMax = levelMax;
    }

    public final void setMinY(Double minY) {
        this.minY = minY;
    }

    public final Double getMaxX() {
        return maxX;
    }

    public final void setRows(int rows) {
        this.rows = rows;
    }

    public final void setMaxX(Double maxX) {
        this.maxX = maxX;
    }

    public final Double getMaxY() {
        return maxY;
    }

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final void setMaxY(Double maxY) {
        this.maxY = maxY;
    }

    public final Double getCenterX() {
        return centerX;
    }

    public final void setCenterX(Double centerX) {
        this.centerX = centerX;
    }

    public final Double getCenterY() {
        return centerY;
    }

    public final void setCenterY(Double centerY) {
        this.centerY = centerY;
    }

    public final int getLevelMin() {
        return levelMin;
    }

    public final int getLevelMax() {
        return levelMax;
    }

    public final int getRows() {
        return rows;
    }

    public final int getColumns() {
        return columns;
    }
}
