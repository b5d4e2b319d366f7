/*
 * One selectable route with its title, description, order and list of points.
 */
package com.obnolia.map.dialog;

import java.util.List;

public final class RouteItem {
    private String title;
    private String description;
    private int order;
    private List points;

    /**
     * ItemClickListener sets this route when the order is zero or more, and asks for a refresh
     * when it is negative.
     */
    public final int getOrder() {
        return order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setPoints(List points) {
        this.points = points;
    }

    public final List getPoints() {
        return points;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * The list dialog's ArrayAdapter shows this text as each row's label.
     */
    @Override
    public final String toString() {
        return title;
    }
}
