/*
 * Zoom-out button handler set by GestureActivity; each click calls SceneryMap.zoomOut, the same
 * step a narrowing pinch takes.
 */
package com.obnolia.oneByone.map.act;

import android.view.View;

import com.obnolia.oneByone.map.audio.SceneryMap;

final class ZoomOutClickListener implements View.OnClickListener {
    private GestureActivity activity;

    ZoomOutClickListener(GestureActivity gestureActivity) {
        this.activity = gestureActivity;
    }

    @Override
    public final void onClick(View view) {
        SceneryMap.zoomOut();
    }
}
