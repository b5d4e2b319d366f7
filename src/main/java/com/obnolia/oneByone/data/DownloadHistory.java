/*
 * Tracks which cities have finished downloading in a down_history table in per_conf.db, and keeps
 * them in a static in-memory cache. syncDownedCities copies the slc_downed='1' rows from
 * scenic_list.db into that table. updateDownState writes one row by update-or-insert, then clears
 * the cache and rebuilds it through getDownedMap. The cache is also filled lazily on any read that
 * finds it empty.
 */
package com.obnolia.oneByone.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载历史操作
 * 
 * 
 */
public final class DownloadHistory {

	/**
	 * Maps city_code to the downed column read as a string, which is "1" given the query's filter.
	 * When the table has no downed rows the map stays empty, so every read queries the database
	 * again.
	 */
	private static HashMap downedCache = new HashMap();

	/**
	 * 查询 scenic_list.db 中已下载的城市
	 */
	private static List queryDownedCities(String dbPath) {
		// UserInfo is used only as a carrier here: its account field holds the city code.
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			String sql = "SELECT slc_city_code city_code,slc_downed FROM scenic_list_city where slc_downed='1' order by scenic_list_city.slc_order";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// body never runs.
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					UserInfo ui = new UserInfo();
					ui.setAccount(cursor.getString(cursor
							.getColumnIndex("city_code")));
					list.add(ui);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return list;
	}

	/**
	 * The table is created first so that the update or insert below finds it. Each downed city is
	 * then written with downing_size 0 and downed 1.
	 */
	public static void syncDownedCities() {
		createDownHistoryTable();
		List list = queryDownedCities(AppConfig.getPrivateDir()
				+ "/obnolia/conf/scenic_list.db");
		Iterator its = list.iterator();
		while (its.hasNext()) {
			UserInfo ui = (UserInfo) its.next();
			updateDownState(ui.getAccount(), 0, 1);
		}
	}

	/**
	 * The database is opened outside any try block, so exceptions from opening or writing reach
	 * the caller.
	 */
	public static void updateDownState(String city_code, long downing_size,
			int downed) {
		SQLiteDatabase db = null;
		db = SQLiteDatabase.openDatabase(
				AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db", null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// 如果update不成功就insert
		ContentValues cv = new ContentValues();
		cv.put("downing_size", downing_size);//已下载大小
		cv.put("downed", downed);
		// update returns the number of rows changed; 0 means no row exists yet for this city_code,
		// so a new row is inserted with the same values plus the code.
		if (db.update("down_history", cv, "city_code=?",
				new String[] { String.valueOf(city_code) }) <= 0) {
			// 如果更新记录为0，则先插入
			cv = new ContentValues();
			cv.put("downing_size", downing_size);
			cv.put("downed", downed);
			cv.put("city_code", city_code);
			db.insert("down_history", "city_code", cv);
		}
		if (db != null) {
			db.close();
		}
		// Clearing the cache and reloading it at once makes the next reader see this write,
		// including when a city goes from downed to not downed.
		downedCache.clear();
		getDownedMap();
	}

	/**
	 * 下载历史表不存在时创建
	 */
	public static void createDownHistoryTable() {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(AppConfig.getPrivateDir()
					+ "/obnolia/conf/per_conf.db", null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// IF NOT EXISTS lets this run before every access without failing on an existing
			// table.
			db.execSQL("CREATE TABLE IF NOT EXISTS down_history (city_code VARCHAR(64),downing_size VARCHAR(64),downed  INTEGER)");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns the shared static map itself, so callers see later reloads and any changes made
	 * through it.
	 */
	public static Map getDownedMap() {
		if (downedCache.size() <= 0) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				createDownHistoryTable();
				db = SQLiteDatabase
						.openDatabase(AppConfig.getPrivateDir()
								+ "/obnolia/conf/per_conf.db", null,
								SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				cursor = db
						.rawQuery(
								"SELECT  * FROM down_history where downed=1",
								null);//downed=1标记下载完成
				if (cursor.moveToFirst()) {
					do {
						downedCache.put(cursor.getString(cursor
								.getColumnIndex("city_code")), cursor
								.getString(cursor.getColumnIndex("downed")));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		return downedCache;

	}
}
