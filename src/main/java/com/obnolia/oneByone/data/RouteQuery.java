package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.util.Log;

import com.obnolia.map.dialog.RouteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐路线查询
 */
public final class RouteQuery {

	/**
	 * Returns the recommended routes of one scenic area from table route, in rt_seq order. A
	 * negative order marks the entry that clears the route. rt_points holds the polyline as
	 * "x,y;x,y" in map picture pixels. On an exception the rows read so far are returned.
	 */
	public static List queryRoutePoints(String dbPath, String scenicCode) {
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String querySql = null;
		try {
			querySql = "SELECT rt_title,rt_desc,rt_order,rt_points FROM route"
					+ " where sc_code=? order by rt_seq";
			Log.i("RouteQuery", "querySql:" + querySql);
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = db.rawQuery(querySql, new String[] { scenicCode });
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					RouteItem item = new RouteItem();
					item.setTitle(cursor.getString(cursor
							.getColumnIndex("rt_title")));
					item.setDescription(cursor.getString(cursor
							.getColumnIndex("rt_desc")));
					item.setOrder(cursor.getInt(cursor
							.getColumnIndex("rt_order")));
					List points = new ArrayList();
					String text = cursor.getString(cursor
							.getColumnIndex("rt_points"));
					if (text != null && !"".equals(text)) {
						String[] pairs = text.split(";");
						for (int i = 0; i < pairs.length; i++) {
							String[] xy = pairs[i].split(",");
							points.add(new Point(Integer.parseInt(xy[0]), Integer
									.parseInt(xy[1])));
						}
					}
					item.setPoints(points);
					list.add(item);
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
