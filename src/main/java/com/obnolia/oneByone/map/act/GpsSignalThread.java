/*
 * Polls GPS status once a second on a background thread and turns it into a signal level from 0 to
 * 4. The level is written to SceneryMap and SignalStrengthView, where LocationActivity reads it to
 * filter fixes. The UI is redrawn through postRefresh. The loop ends only when an interrupt hits
 * one of its sleeps, as stopGpsThread does.
 */
package com.obnolia.oneByone.map.act;

import android.location.GpsSatellite;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.map.audio.SceneryMap;
import com.obnolia.oneByone.map.view.SignalStrengthView;

import java.util.Iterator;

final class GpsSignalThread extends Thread {
    private LocationActivity activity;

    GpsSignalThread(LocationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            int signalLevel;
            while (true) {
                sleep(1000);
                Iterable<GpsSatellite> satellites = this.activity.locationManager.getGpsStatus(null).getSatellites();
                Iterator<GpsSatellite> satelliteIterator = satellites.iterator();
                int satelliteCount = 0;
                while (satelliteIterator.hasNext()) {
                    satelliteIterator.next();
                    satelliteCount++;
                }
                // The count above used up the first iterator, so the SNR pass needs a fresh one.
                satelliteIterator = satellites.iterator();
                // Signal level 0..4 from how many satellites fall into each SNR band
                if (satelliteCount <= 3 || satelliteCount < 4) {
                    signalLevel = 0;
                } else {
                    int highSnrCount = 0;
                    int mediumSnrCount = 0;
                    int lowSnrCount = 0;
                    int totalSnrCount = 0;
                    while (satelliteIterator.hasNext()) {
                        totalSnrCount++;
                        GpsSatellite satellite = satelliteIterator.next();
                        // Bands: above 0 up to 15 is low, above 15 up to 25 is medium, above 25 is
                        // high; an SNR of 0 or less only adds to the total.
                        if (satellite.getSnr() <= 0.0f || satellite.getSnr() > 15.0f) {
                            if (satellite.getSnr() <= 15.0f || satellite.getSnr() > 25.0f) {
                                if (satellite.getSnr() > 25.0f) {
                                    highSnrCount++;
                                }
                            } else {
                                mediumSnrCount++;
                            }
                        } else {
                            lowSnrCount++;
                        }
                    }
                    if (highSnrCount >= 5) {
                        signalLevel = 4;
                    } else if (highSnrCount + mediumSnrCount >= 5) {
                        signalLevel = 3;
                    } else if (mediumSnrCount + lowSnrCount >= 5) {
                        signalLevel = 2;
                    } else if (totalSnrCount + lowSnrCount >= 5) {
                        signalLevel = 1;
                    } else {
                        signalLevel = 0;
                    }
                }
                SceneryMap.gpsSignalLevel = signalLevel;
                SignalStrengthView.level = signalLevel;
                this.activity.findViewById(R.id.gpsbutton);
                Thread.sleep(10);
                // No views are touched from this thread; postRefresh hands the redraw to the UI
                // thread.
                this.activity.postRefresh();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
