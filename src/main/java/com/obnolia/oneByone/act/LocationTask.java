package com.obnolia.oneByone.act;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Registers the splash screen's listener for location updates. It runs on a pool thread, so the
 * updates are delivered on the main looper.
 */
final class LocationTask implements Runnable {
	private LocationManager locationManager;
	private GlobalApp app;
	private LocationListener listener;

	LocationTask(final LocationManager locationManager, final GlobalApp app,
			final LocationListener listener) {
		super();
		this.locationManager = locationManager;
		this.app = app;
		this.listener = listener;
	}

	public final void run() {
		// Network wins over GPS when both are on, as in LocationTracker. With neither enabled the
		// provider is null and the IllegalArgumentException from the request is swallowed.
		String provider = null;
		try {
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			}
			locationManager.requestLocationUpdates(provider, 1000, 0, listener,
					app.getMainLooper());
		} catch (IllegalArgumentException e) {
		}
	}
}
