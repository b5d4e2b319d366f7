package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnolia.oneByone.model.SpotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动讲解圈查询
 */
public final class TalkPointQuery {

	/**
	 * Returns the talk point circles of one scenic area from table talk_point: spotName holds the
	 * point code, image the point name, count and score the centre and rank the radius, in map
	 * picture pixels. On an exception the rows read so far are returned.
	 */
	public static List queryTalkPoints(String dbPath, String scenicCode) {
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String querySql = null;
		try {
			querySql = "SELECT talk_point.sp_code sp_code,scenic_point.sp_name sp_name,"
					+ "tp_x,tp_y,tp_radius FROM talk_point left outer join scenic_point"
					+ " on talk_point.sp_code=scenic_point.sp_code"
					+ " where talk_point.sc_code=? order by talk_point.sp_code";
			Log.i("TalkPointQuery", "querySql:" + querySql);
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = db.rawQuery(querySql, new String[] { scenicCode });
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					SpotInfo spot = new SpotInfo();
					spot.setSpotName(cursor.getString(cursor
							.getColumnIndex("sp_code")));
					spot.setImage(cursor.getString(cursor
							.getColumnIndex("sp_name")));
					spot.setCount(cursor.getInt(cursor.getColumnIndex("tp_x")));
					spot.setScore(cursor.getInt(cursor.getColumnIndex("tp_y")));
					spot.setRank(cursor.getInt(cursor
							.getColumnIndex("tp_radius")));
					list.add(spot);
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
}
