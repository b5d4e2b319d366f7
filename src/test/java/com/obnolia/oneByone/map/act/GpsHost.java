package com.obnolia.oneByone.map.act;

import static org.robolectric.Shadows.shadowOf;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The host's part for the map screen: the device's GPS as an app built for SDK 10 sees it on SDK
 * 35. Android still lets such an app use the GpsStatus API (it blocks it only above target 30),
 * while Robolectric's shadow refuses it on every level above 30; getGpsStatus answers the
 * satellites of the last status the GNSS engine reported, as Android does. Fixes come a second
 * apart with their clock time set, as the map asks for one a second (Robolectric drops a fix that
 * is not a full interval newer than the last one delivered).
 */
@Implements(LocationManager.class)
public class GpsHost extends ShadowLocationManager {
	private static volatile GnssStatus status = new GnssStatus.Builder().build();

	/** The GNSS engine reports GPS satellites with these signal-to-noise ratios. */
	public static void satellites(float... snrs) {
		GnssStatus.Builder b = new GnssStatus.Builder();
		for (int i = 0; i < snrs.length; i++) {
			b.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, snrs[i], 45, 90, true, true, true,
					false, 0, false, 0);
		}
		status = b.build();
	}

	/** A GPS fix, a second after the last one. */
	public static void fix(double longitude, double latitude) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(longitude);
		l.setLatitude(latitude);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return true;
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus old) {
		return GpsStatus.create(status, 0);
	}
}
