/*
 * Keeps a history of visited scenic spots in the history_list table of per_conf.db, and reads
 * scenic listings from scenic_list.db; both files sit under AppConfig.getPrivateDir(). Each method
 * opens its own database handle, runs its statements, and closes the cursor and handle in finally,
 * so no connection is shared between calls. addHistory and loadHistory both create the history
 * table if it is absent, so either may run first. When loadScenicList gets a null city, it asks
 * buildScenicCodeList for the device's codes as a quoted list and splices that list into an IN
 * clause. Failures are caught and give an empty or partly filled result instead of an exception.
 */
package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.model.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录.
 */
public final class HistoryDao {

    /**
     * Table name concatenated into every history statement; it is a non-final static, so
     * reassigning it redirects all later history reads and writes.
     */
    private static String HISTORY_TABLE = "history_list";

    /**
     * Loads the recent history of scenic spots.
     * 
     * @return list of {@link RouteInfo} records, possibly empty.
     */
    public static List loadHistory() {
        // Filled in row order and returned even when the query fails, so callers get an empty list
        // rather than null.
        List historyPagesLst = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String confDbName = AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db";
            db = SQLiteDatabase.openDatabase(confDbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Created here as well as in addHistory so the select below does not fail on a device
            // that has never recorded a visit.
            String createHistory = "CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE
                + " (history_seq INTEGER PRIMARY KEY,sl_code VARCHAR(64),sl_city_code VARCHAR(64))";

            db.execSQL(createHistory);

            // Newest first. addHistory gives each insert the current maximum history_seq plus one,
            // and deletes any older row with the same sl_code, so each scenic code appears once,
            // at its latest position.
            String sql = "SELECT DISTINCT sl_code,sl_city_code,hl.history_seq FROM  "
                + HISTORY_TABLE + " hl " + " order by hl.history_seq desc";

            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    RouteInfo routeInfo = new RouteInfo();
                    // RouteInfo fields serve as carriers: the route name holds the city code and
                    // the end date holds the scenic code, the same mapping ScenicQuery uses.
                    routeInfo.setRouteName(cursor.getString(cursor.getColumnIndex("sl_city_code")));
                    routeInfo.setEndDate(cursor.getString(cursor.getColumnIndex("sl_code")));
                    historyPagesLst.add(routeInfo);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Checked for null because opening or querying may throw before the cursor or handle
            // is assigned; the cursor is closed before its database.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        }
        return historyPagesLst;
    }



    /**
     * Loads scenic spots for a city, or the scenics listed for this device when cityCode is null.
     * 
     * @param cityCode city code or null for the device's list.
     * @return list of map records.
     */
    public static List loadScenicList(String cityCode) {
        List scenicLst = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String confDbName = AppConfig.getPrivateDir() + "/obnolia/conf/scenic_list.db";
            db = SQLiteDatabase.openDatabase(confDbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            // A city code selects that city's rows through a bound parameter. Null switches to the
            // device's free list, whose codes buildScenicCodeList returns as quoted literals
            // inlined into the IN clause.
            if (cityCode != null) {
                String sql = "SELECT sl_code,sl_name,sl_intro,sl_level,"
                    + "sl_addr,sl_pic ,sl2slc_city_code ,scenic_list_seq _id " + "FROM scenic_list "
                    + " where sl2slc_city_code = ? order by scenic_list_seq";

                cursor = db.rawQuery(sql, new String[] { cityCode });

            } else {
                String sql = "SELECT sl_code,sl_name,sl_intro,sl_level,"
                    + "sl_addr,sl_pic,sl2slc_city_code,scenic_list_seq _id " + "FROM scenic_list  where sl_code in ("
                    + buildScenicCodeList() + ") order by scenic_list_seq";
                cursor = db.rawQuery(sql, null);
            }
            Log.i("cityact", "records:" + cursor.getCount());
            // Columns are read by position in select order: 0 sl_code, 1 sl_name, 2 sl_intro, 3
            // sl_level, 4 sl_addr, 6 the city code, 7 the scenic_list_seq alias _id. Reordering
            // the select changes what each index reads.
            if (cursor.moveToFirst()) {
                do {
                    Map item = new HashMap();
                    item.put("sl_code", cursor.getString(0));
                    item.put("title", cursor.getString(1));
                    item.put("city_code", cursor.getString(6));
                    String introduce = cursor.getString(2);
                    // A null introduction becomes an empty string so the length check below cannot
                    // fail.
                    introduce = introduce == null ? "" : introduce.trim();
                    // Introductions of 30 characters or more are cut to their first 30 and get a
                    // trailing "... ". For example, a 45-character text becomes 30 characters plus
                    // the suffix; a text of exactly 30 also gets the suffix.
                    if (introduce.length() >= 30) {
                        introduce = introduce.substring(0, 30) + "... ";
                    }
                    item.put("introduce", introduce);
                    item.put("id", cursor.getString(7));

                    // The level text picks a drawable resource id; any value other than "1" to
                    // "5", including null, maps to level0.
                    String level = cursor.getString(3);
                    if ("5".equals(level)) {
                        item.put("level", R.drawable.level5);

                    } else if ("4".equals(level)) {
                        item.put("level", R.drawable.level4);
                    } else if ("3".equals(level)) {
                        item.put("level", R.drawable.level3);
                    } else if ("2".equals(level)) {
                        item.put("level", R.drawable.level2);
                    } else if ("1".equals(level)) {
                        item.put("level", R.drawable.level1);
                    } else {
                        item.put("level", R.drawable.level0);
                    }

                    // The address column is stored under the key attr.
                    item.put("attr", cursor.getString(4));

                    scenicLst.add(item);
                } while (cursor.moveToNext());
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

    /**
     * Adds scenic code to history list.
     * 
     * @param sl_code scenic code.
     * @param city_code city code of the scenic.
     */
    public static void addHistory(String sl_code, String city_code) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String confDbName = AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db";
            db = SQLiteDatabase.openDatabase(confDbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String createHistory = "CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE
                + " (history_seq INTEGER PRIMARY KEY,sl_code VARCHAR(64),sl_city_code VARCHAR(64))";
            // Create table
            db.execSQL(createHistory);
            // Clean repeat item
            String clearHistory = "delete from  " + HISTORY_TABLE + " where sl_code=?";
            // Removing earlier rows for this code before inserting keeps one entry per scenic spot
            // and moves a revisited spot to the top. String.valueOf turns a null code into the
            // text null.
            db.execSQL(clearHistory, new Object[] { String.valueOf(sl_code) });
            // The aggregate yields a single row, so the loop just reads it. For example, a maximum
            // of 7 gives the new row seq 8, which makes it the newest in loadHistory's descending
            // order.
            String sqlMax = "select max(history_seq) from " + HISTORY_TABLE;
            cursor = db.rawQuery(sqlMax, null);
            int seq = 0;
            if (cursor.moveToFirst()) {
                do {
                    seq = cursor.getInt(0);
                } while (cursor.moveToNext());
            }

            seq = seq + 1;
            String addHistoryInfo = "insert into " + HISTORY_TABLE
                + "(history_seq,sl_code,sl_city_code) values(" + seq + ",?,?)";
            // Both values pass through String.valueOf, so a null argument is stored as the text
            // null; seq is inlined as a number.
            db.execSQL(addHistoryInfo, new Object[] { String.valueOf(sl_code), String.valueOf(city_code) });
        } catch (Exception e) {
        } finally {
            // Any failure above is dropped without logging, so the caller gets no signal whether
            // the visit was recorded.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        }
    }

    /**
     * Returns the park_id values of the ConfDb.freeListTable rows for AppConfig.deviceId as
     * comma-separated single-quoted literals; for example, rows A1 and B2 give 'A1','B2'. If there
     * are no rows, or a failure happens before the first row, it returns an empty string; a
     * failure later leaves the values read so far.
     */
    private static String buildScenicCodeList() {
        String scenicLst = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String confDbName = AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db";
            db = SQLiteDatabase.openDatabase(confDbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String sql = "select park_id from " + ConfDb.freeListTable + " where device_id=?";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(AppConfig.deviceId) });
            Log.i("cityact", "records:" + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    // The first value starts the list, and later values are appended with a
                    // leading comma, so no trailing separator is left.
                    if (!"".equals(scenicLst)) {
                        scenicLst += ",'" + cursor.getString(0) + "'";
                    } else {
                        scenicLst = "'" + cursor.getString(0) + "'";
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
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
