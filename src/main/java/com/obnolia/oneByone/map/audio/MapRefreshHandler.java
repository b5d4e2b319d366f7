/*
 * Runs the last stage of a map load on the looper it is given. It loads layers, hit-test points,
 * routes and route items for SceneryMap.mapId from the city's database file. It then drops the zip
 * stream and data, rebuilds the map bitmap and canvas, centres the map and sets the zoom buttons'
 * images. Finally it sets loadStage to 7 and sends message 7 to SceneryMap.handler; 7 is the code
 * MapLoadHandler treats as a finished load.
 */
package com.obnolia.oneByone.map.audio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.obnolia.config.AppConfig;
import com.obnolia.map.dialog.RouteItemRegistry;
import com.obnolia.map.model.LayerRegistry;
import com.obnolia.map.model.PointHitTester;
import com.obnolia.map.model.RouteCatalog;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;

import java.io.IOException;

final class MapRefreshHandler extends Handler {
    MapRefreshHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Example: private dir "/data/app" and curCityCode "ABC" give
        // "/data/app/obnolia/conf/scenic_abc.db".
        String dbPath = new StringBuilder(String.valueOf(AppConfig.getPrivateDir())).append("/obnolia/conf/scenic_").append(AppConfig.curCityCode.toLowerCase()).append(".db").toString();
        // All four loaders read the same file for the same map id.
        LayerRegistry.loadLayers(dbPath, SceneryMap.mapId);
        PointHitTester.loadCandidates(dbPath, SceneryMap.mapId);
        RouteCatalog.loadRoutes(dbPath, SceneryMap.mapId);
        RouteItemRegistry.loadItems(dbPath, SceneryMap.mapId);
        // The zip source is closed and released once its data is no longer needed; a failed close
        // leaves the stream field set.
        if (SceneryMap.zipStream != null) {
            try {
                SceneryMap.zipStream.close();
                SceneryMap.zipStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SceneryMap.zipData = null;
        // The old bitmap is recycled and dropped before the new one is allocated, so both need not
        // be held at once.
        if (SceneryMap.mapBitmap != null) {
            if (!SceneryMap.mapBitmap.isRecycled()) {
                SceneryMap.mapBitmap.recycle();
            }
            SceneryMap.mapBitmap = null;
        }
        System.gc();
        // RGB_565 takes 2 bytes per pixel, so 1000 by 800 pixels needs 1,600,000 bytes.
        SceneryMap.mapBitmap = Bitmap.createBitmap(SceneryMap.mapBitmapWidth, SceneryMap.mapBitmapHeight, Bitmap.Config.RGB_565);
        SceneryMap.mapCanvas = new Canvas(SceneryMap.mapBitmap);
        SceneryMap.broadcastView.attachToWindow(SceneryMap.window);
        // This scenic area is drawn 90 pixels lower
        if (GlobalApp.curScenicCode != null && "00863299030001".equals(GlobalApp.curScenicCode)) {
            // Centres the map with x = round((viewWidth - mapWidth) * zoomScale / 2): view 480,
            // map 800 and scale 1 give -160. y is worked out the same way, plus 90.
            SceneryMap.setMapOffset(Math.round(((float) (SceneryMap.viewWidth - SceneryMap.mapWidth)) * SceneryMap.zoomScale / 2.0f), (Math.round((SceneryMap.zoomScale * ((float) (SceneryMap.viewHeight - SceneryMap.mapHeight))) / 2.0f) + 90));
        } else {
            SceneryMap.setMapOffset(Math.round(((float) (SceneryMap.viewWidth - SceneryMap.mapWidth)) * SceneryMap.zoomScale / 2.0f), Math.round((SceneryMap.zoomScale * ((float) (SceneryMap.viewHeight - SceneryMap.mapHeight))) / 2.0f));
        }
        SceneryMap.largeButton.setBackgroundResource(R.drawable.largeselector);
        SceneryMap.smallButton.setBackgroundResource(R.drawable.smallselector);
        // A zoom button shows its disabled image when the map cannot be zoomed by 2x or 0.5x.
        SceneryMap.largeScaleDisabled = !SceneryMap.mapState.canZoomBy(2.0f);
        if (SceneryMap.largeScaleDisabled) {
            SceneryMap.largeButton.setBackgroundResource(R.drawable.largedisabled);
        }
        SceneryMap.smallScaleDisabled = !SceneryMap.mapState.canZoomBy(0.5f);
        if (SceneryMap.smallScaleDisabled) {
            SceneryMap.smallButton.setBackgroundResource(R.drawable.smalldisabled);
        }
        SceneryMap.rightFoldButton.setVisibility(View.GONE);
        SceneryMap.buttonLayout.setVisibility(View.VISIBLE);
        SceneryMap.loadStage = 7;
        SceneryMap.handler.sendEmptyMessage(7);
    }
}
