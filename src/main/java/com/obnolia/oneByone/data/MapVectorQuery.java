/*
 * Reads one scenic spot's map image size, tile grid and six coefficients a1 to b3 from scenic_map,
 * joined to scenic for its sc_key, and builds a RouteParams from them. CryptoUtil.encrypt combines
 * AppConfig.clientId with the scenic key into AppConfig.mapVectorKey, a shared static. Each
 * coefficient is then passed through CryptoUtil.encrypt with that key before it is parsed as a
 * double. The caller supplies the database path, and the handle is opened and closed within the
 * single call.
 */
package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.download.CryptoUtil;
import com.obnolia.map.model.RouteParams;

/**
 * 地图矢量相关数据查询.
 */
public final class MapVectorQuery {

    /**
     * Loads map vector parameters for the given scenic spot; the stored values are
     * decoded with a key derived from the scenic key.
     * 
     * @param confDbName database path.
     * @param slCode scenic spot code.
     * @return map vector parameters, possibly {@code null} when not found.
     */
    public static RouteParams loadMapVector(String confDbName, String slCode) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Stays null when no row matches, and that null is what the caller receives for an unknown
        // code.
        RouteParams routeMap = null;
        try {
            // The left join keeps a scenic_map row even without a matching scenic row; in that
            // case sc_key is null.
            String sql = "Select B.sc_key sc_key,A.sm_pic_w sm_pic_w,A.sm_pic_h sm_pic_h,A.sm_sgm_wn sm_sgm_wn,A.sm_sgm_hn sm_sgm_hn,"
                + "A.sc_vp_a1 a1,A.sc_vp_a2 a2,A.sc_vp_a3 a3,A.sc_vp_b1 b1,A.sc_vp_b2 b2,A.sc_vp_b3 b3 from scenic_map A Left join "
                + "scenic B on A.sc_code=B.sc_code where A.sc_code=? ";
            Log.i("MapVectorParaBo", "querySql:" + sql);

            db = SQLiteDatabase.openDatabase(confDbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // The code goes through String.valueOf, so a null slCode is bound as the text null.
            cursor = db.rawQuery(sql, new String[] { String.valueOf(slCode) });
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body is skipped. With several rows, each row replaces routeMap and mapVectorKey,
                // so the last row's values win.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String sl_key = cursor.getString(cursor.getColumnIndex("sc_key"));
                    String sm_pic_w = cursor.getString(cursor.getColumnIndex("sm_pic_w"));
                    String sm_pic_h = cursor.getString(cursor.getColumnIndex("sm_pic_h"));
                    String sm_sgm_wn = cursor.getString(cursor.getColumnIndex("sm_sgm_wn"));
                    String sm_sgm_hn = cursor.getString(cursor.getColumnIndex("sm_sgm_hn"));

                    // Stores a new key in AppConfig, where it stays after return. It must be set
                    // before a1 to b3 are processed, because each of them is passed through
                    // encrypt with this key.
                    AppConfig.mapVectorKey = CryptoUtil.encrypt(AppConfig.clientId, sl_key);

                    String a1 = CryptoUtil
                        .encrypt(AppConfig.mapVectorKey, cursor.getString(cursor.getColumnIndex("a1")));
                    String a2 = CryptoUtil
                        .encrypt(AppConfig.mapVectorKey, cursor.getString(cursor.getColumnIndex("a2")));
                    String a3 = CryptoUtil
                        .encrypt(AppConfig.mapVectorKey, cursor.getString(cursor.getColumnIndex("a3")));
                    String b1 = CryptoUtil
                        .encrypt(AppConfig.mapVectorKey, cursor.getString(cursor.getColumnIndex("b1")));
                    String b2 = CryptoUtil
                        .encrypt(AppConfig.mapVectorKey, cursor.getString(cursor.getColumnIndex("b2")));
                    String b3 = CryptoUtil
                        .encrypt(AppConfig.mapVectorKey, cursor.getString(cursor.getColumnIndex("b3")));
                    // Created only after all six coefficients have gone through encrypt. If
                    // parsing below throws, the catch path returns this partly filled object.
                    routeMap = new RouteParams();
                    routeMap.setName(slCode);
                    // Missing or empty size and grid values become 0, while non-numeric text
                    // throws and ends the call through the catch. For example, "2048" gives 2048
                    // and null gives 0.
                    if (sm_pic_w != null && !"".equals(sm_pic_w)) {
                        routeMap.setImageWidth(Integer.parseInt(sm_pic_w));
                    } else {
                        routeMap.setImageWidth(0);
                    }
                    if (sm_pic_h != null && !"".equals(sm_pic_h)) {
                        routeMap.setImageHeight(Integer.parseInt(sm_pic_h));
                    } else {
                        routeMap.setImageHeight(0);
                    }
                    if (sm_sgm_wn != null && !"".equals(sm_sgm_wn)) {
                        routeMap.setTileColumns(Integer.parseInt(sm_sgm_wn));
                    } else {
                        routeMap.setTileColumns(0);
                    }
                    if (sm_sgm_hn != null && !"".equals(sm_sgm_hn)) {
                        routeMap.setTileRows(Integer.parseInt(sm_sgm_hn));
                    } else {
                        routeMap.setTileRows(0);
                    }
                    // Each transformed coefficient must be parseable decimal text; null or
                    // non-numeric output throws and skips the remaining setters.
                    routeMap.setA1(Double.valueOf(Double.parseDouble(a1)));
                    routeMap.setA2(Double.valueOf(Double.parseDouble(a2)));
                    routeMap.setA3(Double.valueOf(Double.parseDouble(a3)));
                    routeMap.setB1(Double.valueOf(Double.parseDouble(b1)));
                    routeMap.setB2(Double.valueOf(Double.parseDouble(b2)));
                    routeMap.setB3(Double.valueOf(Double.parseDouble(b3)));

                    cursor.moveToNext();
                }
            }
            // Returning from inside try still runs finally, so the cursor and database are closed
            // on this path too.
            return routeMap;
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
        return routeMap;
    }

}
