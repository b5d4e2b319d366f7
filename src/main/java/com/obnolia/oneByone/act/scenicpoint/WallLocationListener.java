package com.obnolia.oneByone.act.scenicpoint;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class WallLocationListener implements LocationListener {
	private WallAct wallAct;

	WallLocationListener(WallAct wallAct) {
		this.wallAct = wallAct;
	}

	/**
	 * Keeps the latest fix in app.location and inRange up to date. Only entering the area posts
	 * 2545, so the list is reloaded with the nearest points first; leaving it keeps the list.
	 */
	public final void onLocationChanged(Location location) {
		wallAct.app.location = location;
		boolean wasInRange = wallAct.inRange;
		wallAct.inRange = wallAct.isLocationInRange(location);
		if (!wasInRange && wallAct.inRange) {
			wallAct.handler.sendMessage(wallAct.handler.obtainMessage(2545,
					wallAct.inRange));
		}
	}

	public final void onProviderDisabled(String provider) {
	}

	public final void onProviderEnabled(String provider) {
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
