/*
 * Handles a tap in the route list. It stores the chosen RouteItem on the dialog, passes it to
 * SceneryMap or asks SceneryMap to refresh, then closes the dialog.
 */
package com.obnolia.map.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.obnolia.oneByone.map.audio.SceneryMap;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private CommendwayDialog dialog;

    ItemClickListener(CommendwayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        dialog.selected = ((RouteItem) adapterView.getItemAtPosition(position));
        // A negative order takes the refresh path instead of setting this route.
        if (dialog.selected.getOrder() >= 0) {
            SceneryMap.setCommendWayData(dialog.selected);
        } else {
            SceneryMap.refreshCommendWay();
        }
        dialog.onStop();
        dialog.cancel();
    }
}
