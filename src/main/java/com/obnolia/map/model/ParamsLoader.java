/*
 * Reads the map's RouteParams for an area from the database, keeps the result in a static field
 * and returns it.
 */
package com.obnolia.map.model;

import com.obnolia.oneByone.data.MapVectorQuery;

public final class ParamsLoader {
    private static RouteParams cached = null;

    public static RouteParams load(String dbPath, String scenicCode) {
        cached = MapVectorQuery.loadMapVector(dbPath, scenicCode);
        return cached;
    }
}
