package com.obnolia.map.model;

import com.obnolia.oneByone.data.MapVectorQuery;

public final class ParamsLoader {
    private static RouteParams cached = null;

    /**
     * Queries again on every call and keeps only the latest result.
     */
    public static RouteParams load(String zoneName, String unitName) {
        cached = MapVectorQuery.loadMapVector(zoneName, unitName);
        return cached;
    }
}
