/*
 * Root of the screen chain. It starts location tracking when a screen is created. It sets coarse,
 * low-power, cost-allowed criteria, creates a LocationHandler on the calling thread's looper, and
 * hands the location manager and that handler to the shared LocationService. Results come back as
 * messages to the handler.
 */
package com.obnolia.oneByone.act.base;

import android.app.Activity;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.obnolia.location.LocationService;

/**
 * 请求Activity基类类 
 */
public class LocationAct extends Activity {
	
	private LocationHandler locationHandler = null;
	private LocationManager locationManager = null;
	/** 坐标服务对象 */
	LocationService locationHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// 构造选择的标准
		final Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// 获得最好的定位效果
		final String provider = locationManager.getBestProvider(criteria, true);
		
		final Looper looper = Looper.myLooper();
		// A thread without a looper leaves the handler null, and null is what startTracking then
		// receives.
		if( looper != null )
		{			
			locationHandler = new LocationHandler( this, looper );
		}		
		locationHelper = LocationService.getInstance();
		if( locationHelper != null )
		{
			locationHelper.startTracking( locationManager, locationHandler );
		}
	}
}
