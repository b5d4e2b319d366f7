/*
 * Static list of auxiliary points for an area. It stays empty until loadRoutes replaces it with
 * the database query's result, and it is handed out as that same list.
 */
package com.obnolia.map.model;

import com.obnolia.oneByone.data.ScenicPointQuery;

import java.util.ArrayList;
import java.util.List;

public final class RouteCatalog {
    private static List routes;

    static {
        routes = new ArrayList();
    }

    private RouteCatalog() {
    }

    public static List getRoutes() {
        return routes;
    }

    public static void loadRoutes(String dbPath, String scenicCode) {
        routes = ScenicPointQuery.queryAuxPoints(dbPath, scenicCode);
    }
}
