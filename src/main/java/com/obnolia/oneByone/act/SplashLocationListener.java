/*
 * Location callbacks for the splash screen. Each new fix overwrites activity.app.location, so
 * readers of that field see the latest one. Provider and status changes are ignored.
 */
package com.obnolia.oneByone.act;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// 获取位置信息
final class SplashLocationListener implements LocationListener {
	private SplashAct activity;
	
	SplashLocationListener(final SplashAct activity) {
		super();
		this.activity = activity;
	}

	public final void onLocationChanged(final Location loc){
		this.activity.app.location = loc;
	}
	public final void onProviderDisabled(final String provider){
	}
	public final void onProviderEnabled(final String provider){
	}
	public final void onStatusChanged(final String provider, final int status, final Bundle extras){
	}
}
