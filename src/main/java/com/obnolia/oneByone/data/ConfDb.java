package com.obnolia.oneByone.data;

import android.database.sqlite.SQLiteDatabase;

import com.obnolia.config.AppConfig;

/**
 * Tables of per_conf.db that hold the cities bought and the parks free on a device.
 */
public final class ConfDb {
    /** Bought cities: pl_key (device id), pl2sc_code (city code), pl_zip_ver. */
    public static final String paidListTable = "paid_list";
    /** Free parks: device_id, park_id. */
    public static final String freeListTable = "free_list";

    /**
     * Deletes the rows of both tables that belong to another device. The id is compared as
     * String.valueOf gives it, as the readers of these tables do. Errors are only logged.
     */
    public static void clearStaleRecords(String deviceId) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db",
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String[] args = new String[] { String.valueOf(deviceId) };
            db.delete(paidListTable, "pl_key is not ?", args);
            db.delete(freeListTable, "device_id is not ?", args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
