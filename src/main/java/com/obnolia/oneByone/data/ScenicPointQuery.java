/*
 * Reads scenic_point rows from the database file at the path given by the caller and turns them
 * into holders the UI uses. These are ButtonInfo for a single point and for main points,
 * SceneRecord for auxiliary points, and HashMaps with al_ keys for list rows. sp_type '0' marks
 * main points and '1' auxiliary ones, going by the code's own tags. Each method opens its own
 * connection, closes the cursor and database in finally, prints any exception, and returns what it
 * built up to that point, which may be empty.
 */
package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnolia.oneByone.model.ButtonInfo;
import com.obnolia.oneByone.model.SceneRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 景点相关操作
 * 
 */
public final class ScenicPointQuery {

	/**
	 * Every matching row overwrites the same ButtonInfo, so the last row wins. With no match, a
	 * ButtonInfo with default fields is returned. The url field takes the spCode argument, not a
	 * column.
	 */
	public static ButtonInfo queryScenicPoint(String dbPath, String spCode) {

		ButtonInfo button = new ButtonInfo();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String querySql = null;
		try {
			// sp_order is given the alias _id so that setButtonId can look it up by that name.
			querySql = "SELECT sp_order _id," 
					+ "sc_code," 
					+ "sp_name ," 
					+ "sp_code," 
					+ "sp_about," 
					+ "sp_long_about" 
					+ " FROM scenic_point where sp_code=? ";
			Log.i("ScenicPointBo", "querySql:" + querySql);
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = db.rawQuery(querySql, new String[] { spCode });
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					button.setButtonId(cursor.getInt(cursor
							.getColumnIndex("_id")));// id
					button.setUrl(spCode);//真实的景点code
					button.setText(cursor.getString(cursor
							.getColumnIndex("sp_name")));//名称
					button.setTitle(cursor.getString(cursor
							.getColumnIndex("sc_code")));//哪个景区 tag
					button.setLabel(cursor.getString(cursor
							.getColumnIndex("sp_long_about")));
					button.setHint(cursor.getString(cursor
							.getColumnIndex("sp_about")));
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
		return button;
	}
	
	/**
	 * Lists main points in one area ordered by squared distance from (scx, scy) in picture
	 * coordinates. For example, a point at (110,205) seen from (100,200) gets dist 10*10+5*5 = 125
	 * and sorts ahead of one at (120,200), which gets 400. The abs calls do not change the
	 * squares.
	 */
	public static List queryNearbyPoints(String dbPath, String tag, int scx,
			int scy) {
		List list = new ArrayList();
		HashMap row;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String querySql = null;
		
		try {
			// scx and scy are concatenated as integers, and the parentheses keep a negative value
			// well formed, as in sc_in_pic_x-(-5).
			querySql = "SELECT sp_order," + "sp_code," + "sp_name,"+ "sp_long_about,"
					+ "abs(sc_in_pic_x-("+ scx +"))*abs(sc_in_pic_x-("+ scx +"))"
					+ "+abs(sc_in_pic_y-("+ scy +"))*abs(sc_in_pic_y-("+ scy +")) dist"
					+ " FROM scenic_point where sc_code=?"
					+ "  and sp_type='0'" + " order by dist";
			
			Log.i("ScenicPointBo", "querySql:" + querySql);
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = db.rawQuery(querySql, new String[] { tag });
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					row = new HashMap();
					row.put("al_code", cursor.getString(cursor
							.getColumnIndex("sp_code")));
					// sp_order is read as an int and stored as a string under "_id", the same as
					// in the other map-building methods.
					row.put("_id", String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sp_order"))));
					row.put("al_name", cursor.getString(cursor
							.getColumnIndex("sp_name")));
					row.put("al_info", cursor.getString(cursor
							.getColumnIndex("sp_long_about")));
					list.add(row);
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
	 * Numeric columns are read as strings and parsed. A null or non-numeric value throws
	 * NumberFormatException, which the catch handles, so the list ends at the point before that
	 * row.
	 */
	public static List queryMainPoints(String dbPath, String tag) {
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String querySql = null;
		try {
			querySql = "SELECT sp_order,"
					+ "sp_code," + "sp_name," + "sc_in_pic_x,"
					+ "sc_in_pic_y," + "sp_level,"+ "sp_long_about"
					+ " FROM scenic_point where sc_code=?"
					+ "  and sp_type='0'" + " order by sp_order";
			Log.i("ScenicPointBo", "querySql:" + querySql);
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = db.rawQuery(querySql, new String[] { tag });
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					ButtonInfo bi = new ButtonInfo();
					String id=cursor.getString(cursor.getColumnIndex("sp_order"));
					String name=cursor.getString(cursor.getColumnIndex("sp_name"));
					String code=cursor.getString(cursor.getColumnIndex("sp_code"));
					String x=cursor.getString(cursor.getColumnIndex("sc_in_pic_x"));
					String y=cursor.getString(cursor.getColumnIndex("sc_in_pic_y"));
					String level=cursor.getString(cursor.getColumnIndex("sp_level"));
					String hint=cursor.getString(cursor.getColumnIndex("sp_long_about"));
					bi.setButtonId(Integer.parseInt(id));// id
					bi.setText(name);
					bi.setUrl(code);//真实的景点code
					// The title comes from the tag argument and is the same for every row.
					bi.setTitle(tag);//哪个景区 tag
					int scx=Integer.parseInt(x) ;
					int scy=Integer.parseInt(y);
					// Width and height carry the point's x and y, with y shifted by 20; for
					// example, y 300 is stored as 320.
					bi.setWidth(scx);
					bi.setHeight(scy+20);
					bi.setPriority(Integer.parseInt(level));//优先级
					bi.setTag("0");//主要景点
					bi.setLabel(hint);
					list.add(bi);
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
	 * No sp_type filter applies, so main and auxiliary points both appear, with the same map keys
	 * as queryNearbyPoints and queryMainPointMaps.
	 */
	public static List queryAllPointMaps(String dbPath, String tag) {
		List list = new ArrayList();
		HashMap row;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String querySql = null;
		try {
			querySql = "SELECT sp_order," + "sp_code," + "sp_name," 
					+ "sp_long_about"
					+ " FROM scenic_point where sc_code=?"
					+ "  " + " order by sp_order";
			Log.i("ScenicPointBo", "querySql:" + querySql);
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = db.rawQuery(querySql, new String[] { tag });
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					row = new HashMap();
					row.put("al_code", cursor.getString(cursor
							.getColumnIndex("sp_code")));
					row.put("_id", String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sp_order"))));
					row.put("al_name", cursor.getString(cursor
							.getColumnIndex("sp_name")));
					row.put("al_info", cursor.getString(cursor
							.getColumnIndex("sp_long_about")));
					list.add(row);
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
	 * Same as queryAllPointMaps but limited to sp_type '0', the main points.
	 */
	public static List queryMainPointMaps(String dbPath, String tag) {
		List list = new ArrayList();
		HashMap row;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String querySql = null;
		try {
			querySql = "SELECT sp_order," + "sp_code," + "sp_name," 
					+ "sp_long_about" 
					+ " FROM scenic_point where sc_code=?"
					+ "  and sp_type='0'" + " order by sp_order";
			Log.i("ScenicPointBo", "querySql:" + querySql);
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = db.rawQuery(querySql, new String[] { tag });
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					row = new HashMap();
					row.put("al_code", cursor.getString(cursor
							.getColumnIndex("sp_code")));
					row.put("_id", String.valueOf(cursor.getInt(cursor
							.getColumnIndex("sp_order"))));
					row.put("al_name", cursor.getString(cursor
							.getColumnIndex("sp_name")));
					row.put("al_info", cursor.getString(cursor
							.getColumnIndex("sp_long_about")));
					list.add(row);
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
	 * Auxiliary points, sp_type '1', are packed into reused SceneRecord fields: status holds
	 * sp_order, address the code, description the tag, count the x value and level y+20. The
	 * parsing rules are the same as in queryMainPoints.
	 */
	public static List queryAuxPoints(String dbPath, String tag) {
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String querySql = null;
		try {
			querySql = "SELECT sp_order,"
					 + "sp_code," + "sp_name,"
					 + "sc_in_pic_x," + "sc_in_pic_y"
					+ " FROM scenic_point where sc_code=?"
					+ "  and sp_type='1'" + " order by sp_order";
			Log.i("ScenicPointBo", "querySql:" + querySql);
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = db.rawQuery(querySql, new String[] { tag });
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					SceneRecord scene = new SceneRecord();
					String id=cursor.getString(cursor.getColumnIndex("sp_order"));
					String name=cursor.getString(cursor.getColumnIndex("sp_name"));
					String code=cursor.getString(cursor.getColumnIndex("sp_code"));
					String x=cursor.getString(cursor.getColumnIndex("sc_in_pic_x"));
					String y=cursor.getString(cursor.getColumnIndex("sc_in_pic_y"));
					scene.setStatus(Integer.parseInt(id));// id
					scene.setName(name);
					scene.setAddress(code);//真实的景点code
					scene.setDescription(tag);//哪个景区 tag
					int scx=Integer.parseInt(x) ;
					int scy=Integer.parseInt(y);
					scene.setCount(scx);
					scene.setLevel(scy+20);
					// "1" here marks an auxiliary point, paralleling the "0" tag set on main
					// points in queryMainPoints.
					scene.setImageUrl("1");//辅助景点
					list.add(scene);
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
