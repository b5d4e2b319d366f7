/*
 * Static holder for the route list shown in the dialog. loadItems replaces the whole list with the
 * result of a database query for the given area.
 */
package com.obnolia.map.dialog;

import com.obnolia.oneByone.data.RouteQuery;

import java.util.ArrayList;
import java.util.List;

public final class RouteItemRegistry {
    private static List items;

    static {
        items = new ArrayList();
    }

    private RouteItemRegistry() {
    }

    public static RouteItem first() {
        // Returns null while the list is empty, as it is before any load.
        return !items.isEmpty() ? (RouteItem) items.get(0) : null;
    }

    public static void loadItems(String dbPath, String scenicCode) {
        items = RouteQuery.queryRoutePoints(dbPath, scenicCode);
    }

    public static List getItems() {
        return items;
    }
}
