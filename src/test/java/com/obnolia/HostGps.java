package com.obnolia;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's GPS as an app built for SDK 10 sees it on SDK 35. Android still lets such an app use the GpsStatus API (it blocks it only above target 30),
 * while Robolectric's shadow refuses it on every level above 30; getGpsStatus answers the
 * satellites of the last status the GNSS engine reported, as Android does.
 */
@Implements(LocationManager.class)
public class HostGps extends ShadowLocationManager {
	private static volatile GnssStatus status = new GnssStatus.Builder().build();

	/** The status listeners the app has added and not removed. */
	public final Set<GpsStatus.Listener> statusListeners = new HashSet<>();

	/** The GNSS engine reports GPS satellites with these signal-to-noise ratios. */
	public static void satellites(float... snrs) {
		GnssStatus.Builder b = new GnssStatus.Builder();
		for (int i = 0; i < snrs.length; i++) {
			b.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, snrs[i], 45, 90, true, true, true,
					false, 0, false, 0);
		}
		status = b.build();
	}

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		statusListeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		statusListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus old) {
		return GpsStatus.create(status, 0);
	}
}
