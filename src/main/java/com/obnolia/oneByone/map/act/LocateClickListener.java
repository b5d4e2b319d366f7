package com.obnolia.oneByone.map.act;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.map.audio.SceneryMap;

final class LocateClickListener implements View.OnClickListener {
    private MapAct mapAct;
    private final Context context;

    LocateClickListener(MapAct mapAct, Context context) {
        this.mapAct = mapAct;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Centres the map only when the last position was inside the park. Otherwise it shows a
        // short toast.
        if (MapAct.inPark) {
            SceneryMap.centerOnLocation();
        } else {
            Toast.makeText(this.context, R.string.isnotinpark, Toast.LENGTH_SHORT).show();
        }
    }
}
