/*
 * Handles map-load results on MapAct's UI thread. Message 7 ends loading: touch is enabled again
 * and the loading layer hidden. The broadcast view and player panel are restored only when the
 * current point belongs to this area, and the first route item is passed to SceneryMap. Message
 * 101 reports a failure, and other codes are ignored.
 */
package com.obnolia.oneByone.map.act;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obnolia.map.dialog.RouteItemRegistry;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.map.audio.SceneryMap;

final class MapLoadHandler extends Handler {
    private MapAct mapAct;

    MapLoadHandler(MapAct mapAct) {
        super();
        this.mapAct = mapAct;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 7:
                mapAct.touchLayout.setEnabled(true);
                mapAct.touchLayout.findViewById(R.id.mapload_layout).setVisibility(View.INVISIBLE);
                String attScenicCode = "";
                // Only a point code longer than 14 characters gives a prefix, e.g. "123456789012345"
                // gives "12345678901234". It must equal curScenicCode, ignoring case, for the player to
                // attach.
                if (GlobalApp.curAttCode != null && !"".equals(GlobalApp.curAttCode) && GlobalApp.curAttCode.length() > 14) {
                    attScenicCode = GlobalApp.curAttCode.substring(0, 14);
                }
                Log.i("GlobalApp.curScenicCode:", GlobalApp.curScenicCode);
                if ("".equalsIgnoreCase(attScenicCode) || !attScenicCode.equalsIgnoreCase(GlobalApp.curScenicCode)) {
                    Log.d(mapAct.getClass().getSimpleName(), "broadcast point is not in loading scenic");
                } else {
                    Log.d(mapAct.getClass().getSimpleName(), "broadcast point is in loading scenic");
                    mapAct.broadcastView.attachToWindow(mapAct.getWindow());
                    mapAct.refreshPlayerPanel();
                }
                SceneryMap.setCommendWayData(RouteItemRegistry.first());
                return;
            case 101:
                // The progress bar is hidden, but the loading layer stays and now shows the
                // failure text.
                mapAct.touchLayout.findViewById(R.id.mapload_prog).setVisibility(View.INVISIBLE);
                ((TextView) mapAct.touchLayout.findViewById(R.id.mapload_action)).setText("此景区地图数据正在制作或网络故障");
                // With "-1", the next onResume sees a changed area and loads again without
                // releasing any map.
                MapAct.scenicCode = "-1";
                return;
            default:
                return;
        }
    }
}
