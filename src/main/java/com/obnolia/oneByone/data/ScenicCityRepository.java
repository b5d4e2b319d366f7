/*
 * Loads the city list from scenic_list_city in scenic_list.db into a static list of UserInfo
 * objects ordered by slc_order. Each city is marked downloaded when its code is a key in
 * DownloadHistory's map. UserInfo carries the city's code in account, its name in nickname, its
 * intro in email, its zip in token, its scenic total in gender and the "1"/"0" mark in avatarUrl.
 * The list is filled once and reused; getDownloadedCities clears it first to force a fresh read,
 * while getNotDownloadedCities and findCityByCode use whatever is cached.
 */
package com.obnolia.oneByone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 景点城市数据
 *
 */
public final class ScenicCityRepository {
	/**
	 * Empty means not loaded; an empty table or a failed query leaves it empty, so the next call
	 * queries again.
	 */
	private static List cities = new ArrayList();

	public static List loadCities() {
		if (!cities.isEmpty()) {
			return cities;
		}
		SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
           // Read once before the query; only its keys are checked, against each city code.
           Map downed = DownloadHistory.getDownedMap();
           // Column aliases let the loop below find values with getColumnIndex by alias name.
           String sql = "SELECT scenic_list_city.slc_city_code city_code,scenic_list_city.slc_intro slc_intr,scenic_list_city.slc_city_name city_name,scenic_list_city.slc_downed slc_downed,scenic_list_city.slc_scenic_total slc_scenic_total ,scenic_list_city.slc_scenics_zip slc_scenics_zip FROM scenic_list_city   where 1 = 1 order by scenic_list_city.slc_order";
               db = SQLiteDatabase.openDatabase(AppConfig.getPrivateDir()
                       + "/obnolia/conf/scenic_list.db", null,
                       SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            cursor = db.rawQuery(sql, null);
            if (null != cursor) {
                // SQL has been executed successfully and query result return
                // successful.
                // Start transverse query result set
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserInfo city = new UserInfo();
                    city.setAccount(cursor.getString(cursor
                            .getColumnIndex("city_code")));
                    city.setNickname(cursor.getString(cursor
                            .getColumnIndex("city_name")));
                    city.setEmail(cursor.getString(cursor
                            .getColumnIndex("slc_intr")));
                    city.setToken(cursor.getString(cursor
                            .getColumnIndex("slc_scenics_zip")));
                    city.setGender(cursor.getInt(cursor
                            .getColumnIndex("slc_scenic_total")));
                     // For example, a city code present as a key in downed gets "1", and any other
                     // city gets "0".
                     if(downed.containsKey(city.getAccount())) {
                        city.setAvatarUrl("1");
                    } else {
                        city.setAvatarUrl("0");
                    }
                    cities.add(city);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Cities added before the failure stay in the list and are cached as a partial result.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
		return cities;
	}
	
	public static List getDownloadedCities(){
	     // A new result list each call; the UserInfo objects are shared with the cache.
	     List<UserInfo> downloadedCitys = new ArrayList();
	     if(cities != null){
	         // Clearing forces loadCities to query again and re-check the download state. It also
	         // empties the list object any earlier caller got from loadCities.
	         cities.clear();
	     }
	     
	     final List list = loadCities();
	     UserInfo city;
	     for (Iterator iterator = list.iterator(); iterator.hasNext();) {
	            city = (UserInfo) iterator.next();
	            // Filters on the avatar URL, which holds the downloaded mark.
	            if(city.getAvatarUrl().equals("1")){
	                downloadedCitys.add(city);
	            }
	        }
	    return downloadedCitys;
	}
	 
	public static List getNotDownloadedCities(){
		 List<UserInfo> notDownloadedCitys = new ArrayList();
		     final List list = loadCities();
		     UserInfo city;
		     for (Iterator iterator = list.iterator(); iterator.hasNext();) {
		            city = (UserInfo) iterator.next();
		            // Anything other than "1", including "0", counts as not downloaded.
		            if(!city.getAvatarUrl().equals("1")){
		                notDownloadedCitys.add(city);
		            }
		        }
		    return notDownloadedCitys;
	}
	 
	/**
	 * 根据城市id获得单个城市数据
	 *
	 */
    public static UserInfo findCityByCode(String cityCode) {
        // This local shadows the field but is the same cached list.
        final List cities = loadCities();
		UserInfo city;
        for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
        	 city = (UserInfo) iterator.next();
            if(city.getAccount().equals(cityCode)) {
                return city;
            }
        }
		// Reached when no city's code equals cityCode, including when cityCode is null.
		return null;
	}	
}
