package com.obnolia.map.unzip;

import com.obnolia.map.model.ParamsLoader;
import com.obnolia.map.model.RouteParams;

/**
 * Reads an area's map parameters and turns a GPS position into unscaled map picture pixels with
 * the calibration values of the last parameters loaded.
 */
public final class MapUtil {
    private static RouteParams params = null;

    private MapUtil() {
    }

    /**
     * Null when the area has no scenic_map row; it is kept all the same.
     */
    public static RouteParams loadRouteParams(String dbPath, String scenicCode) {
        params = ParamsLoader.load(dbPath, scenicCode);
        return params;
    }

    /**
     * x = a1 * lng + a2 * lat + a3 and y = b1 * lng + b2 * lat + b3, with the six coefficients of
     * RouteParams. With nothing loaded the point is (-1, -1), outside every picture.
     */
    public static Double[] toMapPoint(double lng, double lat) {
        if (params == null) {
            return new Double[] { -1.0, -1.0 };
        }
        double x = params.getA1() * lng + params.getA2() * lat + params.getA3();
        double y = params.getB1() * lng + params.getB2() * lat + params.getB3();
        return new Double[] { x, y };
    }
}
