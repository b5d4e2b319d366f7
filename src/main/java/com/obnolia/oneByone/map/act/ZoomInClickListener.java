/*
 * Zoom-in button handler set by GestureActivity; each click calls SceneryMap.zoomIn, the same step
 * a widening pinch takes.
 */
package com.obnolia.oneByone.map.act;

import android.view.View;

import com.obnolia.oneByone.map.audio.SceneryMap;

final class ZoomInClickListener implements View.OnClickListener {
    private GestureActivity activity;

    ZoomInClickListener(GestureActivity gestureActivity) {
        this.activity = gestureActivity;
    }

    @Override
    public final void onClick(View view) {
        SceneryMap.zoomIn();
    }
}
