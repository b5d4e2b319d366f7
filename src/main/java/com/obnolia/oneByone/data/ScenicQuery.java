/*
 * Answers scenic spot lookups against the scenic table: the spot nearest a coordinate, one spot's
 * details by code, and a city's spots sorted by distance. Results are packed into RouteInfo
 * objects whose fields serve as carriers: the scenic code goes in end date, the name in start
 * place and the city code in route name. listScenicsByCity builds its SQL and arguments and hands
 * them to queryScenics, which opens, iterates and closes. Each method catches failures and returns
 * an empty or partly filled result.
 */
package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.model.RouteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区相关数据查询.
 */
public final class ScenicQuery {

    /**
     * Finds the scenic spot nearest to the supplied coordinates.
     * 
     * @param longitude user longitude.
     * @param latitude user latitude.
     * @return nearest scenic spot record, possibly empty.
     */
    public static RouteInfo findNearestScenic(double longitude, double latitude) {
        // Returned as is, with all fields unset, when no row matches or the query fails.
        RouteInfo nearestScenic = new RouteInfo();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String confDbName = AppConfig.getPrivateDir()
                + "/obnolia/conf/scenic_list.db";
            // dist is the squared distance in degrees, |dLon|² + |dLat|², which orders spots the
            // same way as the true distance without a square root. For example, a user at 118.8,
            // 32.0 and a spot at 118.9, 32.1 give 0.01 + 0.01 = 0.02. Rows with a null longitude
            // are excluded, and limit 1 keeps the smallest.
            String sql = "select scenic.sc_name sc_name,scenic.sc_code sc_code,scenic_list_city.slc_city_name city_name,"
                + "scenic_list_city.slc_city_code city_code,abs(scenic.sc_longitude-?"
                + ")*abs(scenic.sc_longitude-?)+abs(scenic.sc_latitude-?"
                + ")*abs(scenic.sc_latitude-?"
                + ") dist from scenic " + " left outer join scenic_list_city "
                + "on scenic.city_code=scenic_list_city.slc_city_code "
                + "where scenic.sc_longitude is not null order by dist limit 1";
            db = SQLiteDatabase.openDatabase(confDbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // The four placeholders take longitude, longitude, latitude, latitude in that order;
            // they are bound as text, which SQLite converts to numbers for the subtraction.
            cursor = db.rawQuery(sql, new String[] { String.valueOf(longitude),
                String.valueOf(longitude), String.valueOf(latitude), String.valueOf(latitude) });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The left outer join keeps spots with no matching city row, leaving the city
                    // name and city code null.
                    nearestScenic.setStartPlace(cursor.getString(cursor.getColumnIndex("sc_name")));
                    nearestScenic.setEndDate(cursor.getString(cursor.getColumnIndex("sc_code")));
                    nearestScenic.setRouteName(cursor.getString(cursor.getColumnIndex("city_code")));
                    nearestScenic.setStartDate(cursor.getString(cursor.getColumnIndex("city_name")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return nearestScenic;
    }

    /**
     * Loads scenic spot detail by its code from the given database path.
     */
    public static RouteInfo loadScenicDetail(String confDbName, String code) {
        // Fields are set only inside the loop, so an unknown code yields a RouteInfo with even the
        // code unset.
        RouteInfo scenicInfo = new RouteInfo();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String sql = "SELECT sc_name,sc_intro,sc_level,sc_address,city_code,sc_order,sc_has_map"
                + " FROM scenic sl where sc_code=?";

            db = SQLiteDatabase.openDatabase(confDbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // sc_order goes to route code, sc_intro to end place and sc_address to remark;
                    // sc_level and sc_has_map are read as ints into distance and duration.
                    scenicInfo.setRouteCode(cursor.getString(cursor.getColumnIndex("sc_order")));
                    scenicInfo.setStartPlace(cursor.getString(cursor.getColumnIndex("sc_name")));
                    scenicInfo.setDistance(cursor.getInt(cursor.getColumnIndex("sc_level")));
                    scenicInfo.setEndPlace(cursor.getString(cursor.getColumnIndex("sc_intro")));
                    scenicInfo.setRemark(cursor.getString(cursor.getColumnIndex("sc_address")));
                    scenicInfo.setDuration(cursor.getInt(cursor.getColumnIndex("sc_has_map")));
                    scenicInfo.setRouteName(cursor.getString(cursor.getColumnIndex("city_code")));
                    // The requested code, not a column, fills end date, which is where the other
                    // queries put sc_code.
                    scenicInfo.setEndDate(code);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return scenicInfo;
    }

    /**
     * Lists all scenic spots of a city, ordered by proximity.
     * 
     * @param confDbName database path.
     * @param cityCode city code.
     * @param longitude user longitude used for distance ordering.
     * @param latitude user latitude used for distance ordering.
     * @return list of scenic spot records.
     */
    public static List listScenicsByCity(String confDbName, String cityCode, double longitude,
        double latitude) {
        // Uses the same squared-degree distance as findNearestScenic but returns every spot of the
        // city, nearest first; the select has no city_code column.
        String sql = "SELECT sc_order _id,sc_code,sc_name,sc_level,sc_intro,"
            + "sc_address,sc_has_map,abs(sc_longitude-?"
            + ")*abs(sc_longitude-?)+abs(sc_latitude-?"
            + ")*abs(sc_latitude-?) dist FROM scenic where city_code=?"
            + " order by dist";
        // Arguments follow placeholder order: four coordinates, then the city code. Passing
        // cityCode on lets queryScenics fill the route name without needing a city_code column in
        // the result.
        return queryScenics(confDbName, sql, new String[] { String.valueOf(longitude),
            String.valueOf(longitude), String.valueOf(latitude), String.valueOf(latitude),
            String.valueOf(cityCode) }, cityCode);
    }

    /**
     * Runs a scenic query whose rows hold _id, sc_code, sc_name, sc_level, sc_intro, sc_address
     * and sc_has_map. A null cityCode takes the city code from the row's city_code column.
     */
    static List queryScenics(String confDbName, String sql, String[] args, String cityCode) {
        // Rows read before a failure stay in the list that is returned.
        List scenicLst = new ArrayList();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(confDbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            cursor = db.rawQuery(sql, args);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RouteInfo scenicInfo = new RouteInfo();
                    // Columns are looked up by name, so only the aliases in the select matter, not
                    // their order; _id must be aliased, as listScenicsByCity does with sc_order.
                    scenicInfo.setRouteCode(cursor.getString(cursor.getColumnIndex("_id")));
                    // The city code comes from the argument when one is given, else from the row.
                    scenicInfo.setRouteName(cityCode != null ? cityCode
                        : cursor.getString(cursor.getColumnIndex("city_code")));
                    scenicInfo.setEndDate(cursor.getString(cursor.getColumnIndex("sc_code")));
                    scenicInfo.setStartPlace(cursor.getString(cursor.getColumnIndex("sc_name")));
                    scenicInfo.setDistance(cursor.getInt(cursor.getColumnIndex("sc_level")));
                    scenicInfo.setEndPlace(cursor.getString(cursor.getColumnIndex("sc_intro")));
                    scenicInfo.setRemark(cursor.getString(cursor.getColumnIndex("sc_address")));
                    scenicInfo.setDuration(cursor.getInt(cursor.getColumnIndex("sc_has_map")));
                    scenicLst.add(scenicInfo);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return scenicLst;
    }
}
