/*
 * Turns each location fix into map state. The coordinates are stored as strings in static fields
 * that AudioPlayController and the report threads read. They are then converted to map pixels to
 * decide whether the user is in the park and where the marker goes. With a reliable fix over a
 * spot whose layer is not yet visible, it starts a LocationReportThread, clicks the spot's button
 * and marks that layer visible.
 */
package com.obnolia.oneByone.map.act;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.obnolia.map.model.ImageViewHolder;
import com.obnolia.map.model.LayerRegistry;
import com.obnolia.map.model.PointHitTester;
import com.obnolia.map.unzip.MapUtil;
import com.obnolia.oneByone.map.audio.AudioPlayController;
import com.obnolia.oneByone.map.audio.SceneryMap;
import com.obnolia.oneByone.model.ButtonInfo;
import com.obnolia.oneByone.model.SpotInfo;

public class DrawActivity extends GestureActivity {
    /**
     * Written by updateLocation and read by LocateClickListener, the report threads and MapAct,
     * which clears it when the scenic area changes.
     */
    public static boolean inPark = false;
    public static String latitude;
    public static String longitude;
    public static String scenicCode;

    static {
        // "-1" means no value yet; MapAct treats a scenicCode of "-1" as no previous map to
        // release.
        longitude = "-1";
        latitude = "-1";
        scenicCode = "-1";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SceneryMap.reloadNeeded = false;
    }

    /**
     * A null location changes nothing. Outside the bounds the marker view is hidden; inside it is
     * moved to the point and shown.
     */
    public final void updateLocation(Location location, boolean isGpsFixed) {
        if (location != null) {
            Double longitudeValue = Double.valueOf(location.getLongitude());
            Double latitudeValue = Double.valueOf(location.getLatitude());
            longitude = String.valueOf(longitudeValue);
            latitude = String.valueOf(latitudeValue);
            AudioPlayController.longitude = longitude;
            AudioPlayController.latitude = latitude;
            // Converts degrees to map pixel coordinates; index 0 is x and index 1 is y.
            Double[] mapPoint = MapUtil.toMapPoint(longitudeValue, latitudeValue);
            // intValue truncates toward zero, so 12.9 becomes pixel 12.
            int mapX = mapPoint[0].intValue();
            int mapY = mapPoint[1].intValue();
            inPark = SceneryMap.isInBounds(mapX, mapY);
            ImageViewHolder holder = ImageViewHolder.getInstance();
            holder.setEnabled(inPark);
            if (inPark) {
                holder.setMapX(mapX);
                holder.setMapY(mapY);
                holder.getView().setVisibility(View.VISIBLE);
                SceneryMap.updateLocationMarker();
                SpotInfo spot = PointHitTester.findAt(mapX, mapY);
                // With a good fix, report and open a spot that is not shown yet
                if (spot != null && isGpsFixed) {
                    // Only the first fix over a spot acts here, because makeVisible below marks
                    // the same layer that this check then rejects.
                    if (!LayerRegistry.findLayer(String.valueOf(spot.getSpotName())).isVisible()) {
                        String pointCode = spot.getSpotName();
                        ButtonInfo buttonInfo = LayerRegistry.findLayer(pointCode);
                        String pointName = spot.getImage();
                        new LocationReportThread(this, pointCode, pointName).start();
                        // Set before the click, so the flag is already in place when the click
                        // handler runs.
                        AudioPlayController.skipNextBroadcast = true;
                        buttonInfo.getButton().performClick();
                        buttonInfo.makeVisible();
                        return;
                    }
                    return;
                }
                return;
            }
            holder.getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
