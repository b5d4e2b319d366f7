package com.obnolia.map.model;

/**
 * Holder for an area map's picture size, tile grid size and the six coefficients a1 to b3 that
 * turn a GPS position into picture pixels.
 */
public final class RouteParams {
    private String name;
    /**
     * The boxed coefficients stay null until they are set, and unboxing an unset one throws
     * NullPointerException. The int fields default to 0.
     */
    private Double a1;
    private Double a2;
    private Double a3;
    private Double b1;
    private Double b2;
    private Double b3;
    private int imageWidth;
    private int imageHeight;
    private int tileColumns;
    private int tileRows;

    public final Double getA1() {
        return a1;
    }

    public final void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public final void setA1(Double a1) {
        this.a1 = a1;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Double getA2() {
        return a2;
    }

    public final void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public final void setA2(Double a2) {
        this.a2 = a2;
    }

    public final Double getA3() {
        return a3;
    }

    public final void setTileColumns(int tileColumns) {
        this.tileColumns = tileColumns;
    }

    public final void setA3(Double a3) {
        this.a3 = a3;
    }

    public final Double getB1() {
        return b1;
    }

    public final void setTileRows(int tileRows) {
        this.tileRows = tileRows;
    }

    public final void setB1(Double b1) {
        this.b1 = b1;
    }

    public final Double getB2() {
        return b2;
    }

    public final void setB2(Double b2) {
        this.b2 = b2;
    }

    public final Double getB3() {
        return b3;
    }

    public final void setB3(Double b3) {
        this.b3 = b3;
    }

    public final int getImageWidth() {
        return imageWidth;
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    public final int getTileColumns() {
        return tileColumns;
    }

    public final int getTileRows() {
        return tileRows;
    }
}
