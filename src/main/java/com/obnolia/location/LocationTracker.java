/*
 * Singleton LocationListener that asks for location updates from the network provider, or from GPS
 * when the network provider is off. It keeps one GpsInfo object current from each callback.
 * onLocationChanged fills position, speed, time split into calendar fields, and a satellite list
 * read from the Location extras, then posts message 9000 with the status in arg1. onStatusChanged
 * posts message 9001 when the provider's status changes. start supplies the LocationManager and
 * Handler and must run before any messages can be sent; status is -1 until then.
 */
package com.obnolia.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <b>定位类<b>
 * 
 * 该类实现了LocationListener接口,它实现了GPS状态改变回调接口方法,可根据回调过来的状态值获取定位信息.
 * 该类通过单例实现,请调用{@link #getInstance getInstance()}获取其实例.
 * 定位启动通过start方法.
 * 
 */
public final class LocationTracker implements LocationListener {
	
	/* LocationManager : 定位接口 */
	private LocationManager locationManager = null ;
	
	/* 卫星列表 */
	private List satellites = new ArrayList() ;
	
	/* 用来set年月日时分秒 */
	private Calendar calendar = Calendar.getInstance() ;
	
	/* 通过回调过来的状态值向主线程发送消息 */
	private Handler handler = null ;
	
	/* GPS信息 */
	private GpsInfo info = new GpsInfo() ;
	
	/* 新扫描到的卫星 */
	private List newSatellites = new ArrayList() ;

	/**
	 * Keeps its previous value when neither provider is enabled, which is null on the first call.
	 */
	private String provider ;

	/* 状态,-1表示尚未启动定位 */
	private int status = -1 ;
	
	private static LocationTracker instance = new LocationTracker() ;
	
	public static LocationTracker getInstance() {
		
		return instance ;
		
	}
	
	public void start(LocationManager locationManager, Handler handler) {
		
		// Replaces any earlier manager and handler; later messages go only to this handler.
		this.locationManager = locationManager ;

		this.handler = handler ;
			
		// When provider is null, requestLocationUpdates throws IllegalArgumentException; the empty
		// catch absorbs it, so status stays unchanged and no updates arrive.
		try {
			// 优先选择网络,其次GPS
			if (locationManager.isProviderEnabled(
					LocationManager.NETWORK_PROVIDER)) {

				provider = LocationManager.NETWORK_PROVIDER;
				
			} else if (locationManager.isProviderEnabled(
					LocationManager.GPS_PROVIDER)) {
				
				provider = LocationManager.GPS_PROVIDER;
				
			}
			
			// 请求位置更新,param1 : 源的类型, param2 : 传回的最小时间间隔, param3 : 传回的最小位移
			locationManager.requestLocationUpdates(provider, 1000, 0, this);
			// Registration is done but there is no fix yet; status moves from -1 to OUT_OF_SERVICE
			// until a location arrives.
			status = LocationProvider.OUT_OF_SERVICE ;
			
		} catch (IllegalArgumentException e) {
			
		}
		
	}
	
	/**
	 * Returns the shared object itself, so callers see later updates without calling again.
	 */
	public GpsInfo getGpsInfo() {
		
		return info ;
		
	}

	/*
	 * @see android.location.LocationListener#onLocationChanged(android.location.Location)
	 * 位置变化时会回调该方法 
	 */
	@Override
	public void onLocationChanged(Location location) {
		
		// True only for a non-null location; it decides the status sent with message 9000.
		boolean located = false ;
		if (location != null) {
			// 清空该容器内容
			newSatellites.removeAll(newSatellites) ;
			// map形式传回扫描的卫星信息
			Bundle mapInfo = location.getExtras() ;
			// Stays 0 when the location has no extras, which makes the fix status 0 below.
			int satellitesNumber = 0 ;
			if (mapInfo != null) {
				
				// Entries are keyed by name plus index; a count of 2 reads SatelliteID0 and
				// SatelliteID1, SignalStrength0 and SignalStrength1, and so on, each defaulting to
				// 0.
				satellitesNumber = mapInfo.getInt("NumSatellite", 0) ;
				for (int cnt = 0; cnt < satellitesNumber; cnt++) {
					
					Satellite satellite = new Satellite() ;
					satellite.satelliteId = mapInfo.getInt("SatelliteID".concat(String.valueOf(cnt)), 0) ;
					satellite.signalStrength = (short) mapInfo.getInt("SignalStrength".concat(String.valueOf(cnt)), 0) ;
					
					satellite.azimuth = mapInfo.getInt("Azimuth".concat(String.valueOf(cnt)), 0) ;
					satellite.elevation = mapInfo.getInt("ElevationAngle".concat(String.valueOf(cnt)), 0) ;
					
					newSatellites.add(satellite) ;
					
				}
				
			}
			
			// satellites and newSatellites now refer to one list, which the next non-null update
			// clears and refills.
			satellites = newSatellites ;
			//搜到的卫星数大于3才能固定
			if (satellitesNumber > 3) {
				
				// For example, 4 reported satellites give fixStatus 1; 3 or fewer give 0.
				info.fixStatus = 1;
				
			} else {
				
				info.fixStatus = 0;
				
			}
			
			// GPS信息
			info.altitude = location.getAltitude() ;
			info.longitude = location.getLongitude() ;
			info.latitude = location.getLatitude() ;
			info.bearing = location.getBearing() ;
			info.speed = location.getSpeed() ;
			//获取定位时的时间
			info.time = location.getTime() ;
			
			// A time of 0 or less leaves the previous date and time fields as they were.
			if (info.time > 0) {
				
				// Calendar applies the default time zone, so the hour and day are local time.
				calendar.setTimeInMillis(info.time) ;
				info.year = calendar.get(Calendar.YEAR) ;
				// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
				info.month = calendar.get(Calendar.MONTH) + 1 ;
				info.day = calendar.get(Calendar.DAY_OF_MONTH) ;
				info.hour = calendar.get(Calendar.HOUR_OF_DAY) ;
				info.minute = calendar.get(Calendar.MINUTE) ;
				info.second = calendar.get(Calendar.SECOND) ;
				
			}
			
			located = true ;
			
		} else {
			
			// A null location clears every GpsInfo field to zero and empties the satellite list,
			// so readers cannot mistake old values for a fix.
			info.fixStatus = 0;
			info.altitude = 0.0D;
			info.longitude = 0.0D;
			info.latitude = 0.0D;
			info.bearing = 0.0D;
			info.speed = 0.0D;
			info.time = 0L;
			info.year = 0;
			info.month = 0;
			info.day = 0;
			info.hour = 0;
			info.minute = 0;
			info.second = 0;
			satellites.removeAll(satellites) ;
			
		}
		 
		if (located) {
			
			status = LocationProvider.AVAILABLE;
			
		} else {
			
			status = LocationProvider.OUT_OF_SERVICE;
			
		}
		
		// 向主线程传递定位信息(消息9000)
		if (handler != null) {
			
			// arg1 is AVAILABLE after a location and OUT_OF_SERVICE after a null one.
			Message msg = handler.obtainMessage(9000);
			msg.arg1 = status;
            handler.sendMessage(msg);
			
		}
		
	}

	/* 
	 * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
	 * Provider关闭时会回调该方法
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	/* 
	 * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
	 * Provider开启时回调该方法
	 */
	@Override
	public void onProviderEnabled(String provider) {
		
	}

	/* 
	 * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
	 * Provider状态改变时回调该方法,向主线程发送状态消息(消息9001)
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		// Only the three known codes update the stored status and send message 9001; other codes
		// are ignored.
		switch (status) {
			// 不可用
			case LocationProvider.OUT_OF_SERVICE:
		        // The parameter shadows the field, so this.status is needed to update the stored
		        // status.
		        this.status = LocationProvider.OUT_OF_SERVICE;
		        if (handler != null) {
		        	
		        	Message msg = handler.obtainMessage(9001);
		        	msg.arg1 = this.status;
		            handler.sendMessage(msg);
		        	
		        }
		        break;
			// 暂时不可用
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
		        this.status = LocationProvider.TEMPORARILY_UNAVAILABLE;
		        if (handler != null) {
		        	
		        	Message msg = handler.obtainMessage(9001);
		        	msg.arg1 = this.status;
		            handler.sendMessage(msg);
		        	
		        }
		        break;
			// 正常
			case LocationProvider.AVAILABLE:
				this.status = LocationProvider.AVAILABLE;
		        if (handler != null) {
		        	
		        	Message msg = handler.obtainMessage(9001);
		        	msg.arg1 = this.status;
		            handler.sendMessage(msg);
		        	
		        }
		        break;
			default:
				break;
		        
		}
		
	}

}
