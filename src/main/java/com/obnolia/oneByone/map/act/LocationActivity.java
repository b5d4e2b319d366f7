/*
 * Adds GPS to the map screen. It registers a GPS status listener and starts GpsSignalThread in
 * onCreate, and requests fixes from onStart until onStop. Each fix is filtered before
 * DrawActivity.updateLocation sees it: a fix passes only while the polled signal level is above 1,
 * and is marked reliable when enough satellites are strong. The signal thread runs until
 * stopGpsThread, which MapAct calls on destroy.
 */
package com.obnolia.oneByone.map.act;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.obnolia.oneByone.map.audio.SceneryMap;

import java.util.Iterator;

public class LocationActivity extends DrawActivity implements LocationListener {
    private static int minSnr;
    private static int minSatellites;
    private static String locationProvider = LocationManager.GPS_PROVIDER;
    private Iterable satellites;
    private Iterator satelliteIterator;
    private GpsStatus gpsStatus;
    private GpsSatellite currentSatellite;
    /**
     * Created with the activity on the UI thread, so posted work runs there.
     */
    private Handler uiHandler = new Handler();
    /**
     * Package-private so that GpsSignalThread can poll GPS status through it.
     */
    LocationManager locationManager;
    private Thread gpsThread;
    private GpsStatus.Listener gpsStatusListener;

    public final void postRefresh() {
        uiHandler.post(new SignalIconUpdater(this));
    }

    /**
     * Blocks the caller, checking every 200 ms, until the thread has ended; an interrupt of the
     * caller stops the wait early.
     */
    protected final void stopGpsThread() {
        gpsThread.interrupt();
        try {
            while (gpsThread.isAlive()) {
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minSnr = 15;
        minSatellites = 4;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsStatusListener = new GpsStatusListener(this);
        locationManager.addGpsStatusListener(gpsStatusListener);
        gpsThread = new GpsSignalThread(this);
        gpsThread.start();
    }

    @Override
    protected void onDestroy() {
        locationManager.removeGpsStatusListener(gpsStatusListener);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            gpsStatus = locationManager.getGpsStatus(null);
            satellites = gpsStatus.getSatellites();
            satelliteIterator = satellites.iterator();
            int satCount = 0;
            while (satelliteIterator.hasNext()) {
                currentSatellite = (GpsSatellite) satelliteIterator.next();
                // The SNR is truncated first, so 14.9 becomes 14 and does not reach the threshold
                // of 15.
                if (((int) currentSatellite.getSnr()) >= minSnr) {
                    satCount++;
                }
            }
            // Enough strong satellites count as a reliable fix
            boolean fixed = satCount >= minSatellites;
            // At levels 0 and 1 the fix is dropped entirely, so the marker and the stored
            // coordinates keep their last values.
            if (SceneryMap.gpsSignalLevel > 1) {
                super.updateLocation(location, fixed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProviderDisabled(String providerName) {
    }

    @Override
    public void onProviderEnabled(String providerName) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (locationProvider != null) {
            // Asks for a fix at most every 1000 ms, with no minimum distance.
            locationManager.requestLocationUpdates(locationProvider, 1000, 0.0f, this);
        }
    }

    @Override
    public void onStatusChanged(String providerName, int status, Bundle extras) {
    }

    @Override
    protected void onStop() {
        locationManager.removeUpdates(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
