/*
 * Builds the city list for display in two steps. buildCityCodeList reads this device's city codes
 * from the paid-list table in per_conf.db. queryCityList then looks those cities up in
 * scenic_list.db, joined with their names and ordered by slc_order. Each method opens and closes
 * its own database handles, and results come back as raw Maps.
 */
package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnolia.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取城市列表
 * 
 */
public final class CityListQuery {

	/**
	 * Passing "down" keeps only cities whose pl_zip_ver is above 0; any other value, null
	 * included, takes every row for the device. An exception ends the work and returns whatever
	 * rows were added so far.
	 */
	public static List queryCityList(String action) {
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			     
			String city_codes = buildCityCodeList(action);
			// An empty code string means the device has no rows, so returning here avoids building
			// an "in ()" clause.
			if ("".equals(city_codes))
			return list;
			db = SQLiteDatabase
					.openDatabase(AppConfig.getPrivateDir() +
                            "/obnolia/conf/scenic_list.db", null,
							SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// city_codes is already quoted by sqlEscapeString, so it is pasted straight into the
			// IN list. The left outer join keeps a city with no city_code match, and its cc_name
			// is then null.
			cursor = db
			// 查询列表中的城市
			.rawQuery(
					"SELECT scenic_list_city.scenic_list_city_seq _id,scenic_list_city.slc_city_code,"
							+

							"scenic_list_city.slc_intro slc_intr,"
							+

							"city_code.cc_name cc_name "
							+

							"FROM scenic_list_city left outer join city_code on scenic_list_city.slc_city_code=city_code.cc_code "
							+

							"  where scenic_list_city.slc_city_code in ("
							+ city_codes + ")"+

							"order by scenic_list_city.slc_order", null);
			Log.i("cityact", "records:" + cursor.getCount());
			if (cursor.moveToFirst()) {
				do {
					Map cityMap = new HashMap();
					// Column positions are 0 _id, 1 slc_city_code, 2 slc_intr and 3 cc_name, so
					// both "id" and "city_code" hold the city code.
					cityMap.put("id", cursor.getString(1));
					cityMap.put("title", cursor.getString(3));
					cityMap.put("city_code", cursor.getString(1));
					cityMap.put("introduce", cursor.getString(2));
					list.add(cityMap);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return list;
	}

	/**
	 * Returns the codes as a comma-separated list of quoted literals, for example 'A1','B2' for
	 * two rows, or "" when there are no rows or an error occurs.
	 */
	private static String buildCityCodeList(String action) {
		SQLiteDatabase db = null;
		String city_codes = "";
		Cursor cursor = null;
		try {

			db = SQLiteDatabase
					.openDatabase(AppConfig.getPrivateDir()+"/obnolia/conf/per_conf.db", null,
							SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// 已经下载的城市
			if ("down".equals(action)) {
				cursor = db.rawQuery("select pl2sc_code from " +
						ConfDb.paidListTable + " where pl_key=?"+ " and pl_zip_ver>0",
						new String[] { String.valueOf(AppConfig.deviceId) });
				// 全部城市
			} else {
				cursor = db.rawQuery("select pl2sc_code from " +
						ConfDb.paidListTable +
                                            " where pl_key=?",
						new String[] { String.valueOf(AppConfig.deviceId) });
			}
			Log.i("cityact", "records:" + cursor.getCount());
			if (cursor.moveToFirst()) {
				do {
					// getString returns a String, so this call resolves to valueOf(Object), and a
					// null code becomes the literal 'null'.
					String code = DatabaseUtils.sqlEscapeString(String
							.valueOf(cursor.getString(0)));
					// Only the first code is added without a leading comma.
					if (!"".equals(city_codes))
						city_codes += "," + code;
					else
						city_codes += code;

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {

			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();

		}

		return city_codes;
	}

}
