/*
 * Reads and writes key/value rows of the per_conf table in per_conf.db under the app's private
 * dir. loadAll fills a static map with column 1 mapped to column 2 of every row, plus a "size"
 * entry holding the row count. It returns that same map until a writer clears it. loadConfig fills
 * AppConfig.confCache from pc_key/pc_value on its own. Each writer opens the database, changes
 * rows, closes it and clears the loadAll map; updateProfile, saveUser and clearPassword reload it
 * at once, while saveValue leaves the reload to the next loadAll call.
 */
package com.obnolia.oneByone.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public final class PerConfStore {
    /**
     * Shared by every caller of loadAll; a non-empty map counts as loaded. Since "size" is always
     * put, even an empty table leaves one entry, so the database is read only once until a writer
     * clears the map.
     */
    private static HashMap cache = new HashMap();
    public static HashMap loadAll() {
        if (cache.size() > 0) {
            return cache;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db", null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // All columns are selected and read below by position 1 and 2, so the mapping follows the
        // table's column order rather than column names.
        Cursor cursor = db.query("per_conf", null, null, null,
                null, null, null);
        cache.put("size", cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                // A key that appears in two rows keeps the value of the later row.
                cache.put(cursor.getString(1), cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cache;
    }
    /**
     * 加载用户配置到内存
     */
    public static Map loadConfig(boolean  readBundled) {
        // This is a separate cache from loadAll's. Once it is filled, the stored map is returned
        // and readBundled has no effect.
        if (!AppConfig.confCache.isEmpty()) {
            return AppConfig.confCache;
        }
        // Declared outside the try so the finally block can close whichever handle is open when an
        // exception is thrown.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT pc_key,pc_value FROM per_conf ";
            db = SQLiteDatabase.openDatabase(AppConfig.getPrivateDir()
                    + "/obnolia/conf/per_conf.db", null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            cursor = db.rawQuery(sql, null);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body runs zero times.
            cursor.moveToFirst();
             String key;
             String value;
            while (!cursor.isAfterLast()) {
                key = cursor.getString(0);
                value = cursor.getString(1);
                AppConfig.confCache.put(key, value);
                cursor.moveToNext();
            }
            // The first handles are closed here because the same variables are reassigned for the
            // bundled read; the finally block closes only the handles they hold at the end.
            cursor.close();
            db.close();
            /*
             * 同时读取tmp.db文件
             */
            if(readBundled){
                 // The path is per_conf.db with "tmp.db" appended directly. Its rows go to
                 // bundledConfCache, not confCache.
                 db = SQLiteDatabase.openDatabase(AppConfig.getPrivateDir()
                        + "/obnolia/conf/per_conf.db" + "tmp.db", null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                 cursor = db.rawQuery(sql, null);
                    cursor.moveToFirst();
                   while (!cursor.isAfterLast()) {
                           key = cursor.getString(0);
                           value = cursor.getString(1);
                           AppConfig.bundledConfCache.put(key, value);
                           cursor.moveToNext();
                           
                   }
             }
            
        } catch (Exception e) {
            // A failure is only printed; rows read before it stay in the caches, and confCache is
            // still returned, possibly partly filled.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return AppConfig.confCache;
    }
    
    /**
     * Update first, and insert only when no row has that key. This clears the loadAll cache but
     * leaves AppConfig.confCache as it was.
     */
    public static void saveValue(String key, String value) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db", null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        ContentValues values = new ContentValues();
        values.put("pc_value", value);
        // update returns the number of changed rows. String.valueOf turns a null key into the text
        // "null".
        int nums = db.update("per_conf", values, "pc_key=?",
                new String[] { String.valueOf(key) });
        if (nums <= 0) {
            values.put("pc_key", key);
            values.put("pc_value", value);
            // The column name passed here only matters for an empty ContentValues; values always
            // holds both columns at this point.
            db.insert("per_conf", "per_conf_seq",
                    values);
        }
        db.close();
        cache.clear();
    }

    public static void updateProfile(String nick, String password, String mobile) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db", null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        ContentValues values = new ContentValues();
        values.put("pc_value", nick);
        // Only updates are done, so a key with no existing row stays absent, unlike saveValue,
        // which inserts.
        db.update("per_conf", values, "pc_key='nick'", null);
        values = new ContentValues();
        values.put("pc_value", password);
        db.update("per_conf", values, "pc_key='password'",
                null);
        values = new ContentValues();
        values.put("pc_value", mobile);
        db.update("per_conf", values, "pc_key='mobile'", null);

        db.close();
        cache.clear();
        loadAll();
    }

    /**
     * 更新用户保存账户信息
     */
    public static void saveUser(String userId, String email, String nick,
            String password, String mobile) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db", null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Every row is deleted first, so any key not written below is gone after this call.
        db.execSQL("delete from  per_conf;");

        ContentValues values = new ContentValues();
        values.put("pc_key", "device_id");
        values.put("pc_value", AppConfig.deviceId);
        db.insert("per_conf", "per_conf_seq", values);

        // The same ContentValues is reused; put replaces both columns, and each insert writes
        // exactly one new row.
        values.put("pc_key", "smi_id");
        values.put("pc_value", AppConfig.simSerialNumber);
        db.insert("per_conf", "per_conf_seq", values);

        values.put("pc_key", "user_id");
        values.put("pc_value", userId);
        db.insert("per_conf", "per_conf_seq", values);

        values.put("pc_key", "e_mail");
        values.put("pc_value", email);
        db.insert("per_conf", "per_conf_seq", values);

        values = new ContentValues();
        values.put("pc_key", "nick");
        values.put("pc_value", nick);
        db.insert("per_conf", "per_conf_seq", values);

        // The password row is written only for a non-empty password, so an empty one leaves no
        // password row at all.
        if ((password != null) && (!"".equals(password))) {
            values = new ContentValues();
            values.put("pc_key", "password");
            values.put("pc_value", password);
            db.insert("per_conf", "per_conf_seq",
                    values);
        }

        // Both null and the literal text "null" are stored as an empty string; any other value is
        // kept as is.
        mobile = ((mobile == null) || ("null".equals(mobile))) ? "" : mobile;

        values = new ContentValues();
        values.put("pc_key", "mobile");
        values.put("pc_value", mobile);
        db.insert("per_conf", "per_conf_seq", values);

        db.close();
        cache.clear();
        loadAll();
    }

    public static void clearPassword() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db", null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Only the password row is removed; the other keys stay, and the reload below drops
        // password from the loadAll map.
        db.execSQL("delete from  per_conf where pc_key='password';");
        db.close();
        cache.clear();
        loadAll();

    }
}
