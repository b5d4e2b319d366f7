/*
 * Singleton facade over the LocationTracker singleton. startTracking passes the LocationManager
 * and Handler on to the tracker's start. getLocationInfo returns the tracker's GpsInfo object,
 * whose fields the tracker overwrites on each location callback, so readers see the latest values.
 */
package com.obnolia.location;

import android.location.LocationManager;
import android.os.Handler;

/**
 * <b>管理GPS操作接口的类<b>
 * 
 * 该类提供操作GPS的接口方法,通过该类可以启动应用定位功能
 *	<ul>
 *  <li>调用{@link com.obnolia.location.LocationService#getInstance getInstance()}获取该类实例</li>
 *  <li>调用{@link com.obnolia.location.LocationService#startTracking startTracking(LocationManager locationManager, Handler handler)}
 *  	启动定位服务</li>
 *  <li>调用{@link com.obnolia.location.LocationService#getLocationInfo getLocationInfo()}获取
 *  	GPS信息</li>
 *  </ul>
 * 
 */
public final class LocationService extends BaseLocation {
	
	/* GPS信息Tracker */
	private LocationTracker tracker = null ;
	
	/* 单例实现 */
	private static LocationService instance = new LocationService() ;
	
	private LocationService() {
		
		tracker = LocationTracker.getInstance() ;
		
	}
	
	public static LocationService getInstance() {
		
		return instance ;
		
	}
	
	/**
	 * Returns the same live GpsInfo object on every call; its fields stay zero until the tracker
	 * receives a location.
	 */
	public GpsInfo getLocationInfo() {
		
		if (tracker != null) {
			
			return tracker.getGpsInfo() ;
			
		} else {

			return null ;
			
		}
		
	}
	
	public void startTracking(LocationManager locationManager, Handler handler) {
		
		// Fetches the tracker again if it is unset, so tracking can still start.
		if (tracker == null) {
			
			tracker = LocationTracker.getInstance() ;
			
		}
		
		if (tracker != null) {
			
			tracker.start(locationManager, handler) ;
			
		}
		
	}
	
}
