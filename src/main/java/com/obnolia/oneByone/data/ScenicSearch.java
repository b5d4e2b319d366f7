package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.model.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 景区、景点名称搜索. The keyword matches anywhere in the name.
 */
public final class ScenicSearch {

    /**
     * Searches the scenic areas of all cities in scenic_list.db. Each RouteInfo is filled as
     * ScenicQuery.listScenicsByCity fills it, with routeName holding the row's city code.
     */
    public static List searchScenics(String keyword) {
        String sql = "SELECT sc_order _id,sc_code,sc_name,sc_level,sc_intro,"
            + "sc_address,sc_has_map,city_code FROM scenic where sc_name like '%'||?||'%'"
            + " order by city_code,sc_order";
        return ScenicQuery.queryScenics(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_list.db", sql,
            new String[] { String.valueOf(keyword) }, null);
    }

    /**
     * Searches the scenic areas of one city in its scenic_<code>.db; routeName is the given code.
     */
    public static List searchScenics(String keyword, String cityCode) {
        String sql = "SELECT sc_order _id,sc_code,sc_name,sc_level,sc_intro,"
            + "sc_address,sc_has_map FROM scenic where city_code=? and sc_name like '%'||?||'%'"
            + " order by sc_order";
        return ScenicQuery.queryScenics(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_"
            + cityCode.toLowerCase() + ".db", sql,
            new String[] { String.valueOf(cityCode), String.valueOf(keyword) }, cityCode);
    }

    /**
     * Searches the main points of one scenic area. Each row is a HashMap shaped as
     * ScenicPointQuery.queryMainPointMaps gives it: al_code, _id, al_name, al_info.
     */
    public static List searchScenicPoints(String keyword, String cityCode, String scenicCode) {
        List list = new ArrayList();
        HashMap row;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT sp_order,sp_code,sp_name,sp_long_about"
                + " FROM scenic_point where sc_code=? and sp_type='0'"
                + " and sp_name like '%'||?||'%' order by sp_order";
            db = SQLiteDatabase.openDatabase(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_"
                + cityCode.toLowerCase() + ".db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            cursor = db.rawQuery(sql,
                new String[] { String.valueOf(scenicCode), String.valueOf(keyword) });
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    row = new HashMap();
                    row.put("al_code", cursor.getString(cursor.getColumnIndex("sp_code")));
                    row.put("_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("sp_order"))));
                    row.put("al_name", cursor.getString(cursor.getColumnIndex("sp_name")));
                    row.put("al_info", cursor.getString(cursor.getColumnIndex("sp_long_about")));
                    list.add(row);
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
        return list;
    }
}
