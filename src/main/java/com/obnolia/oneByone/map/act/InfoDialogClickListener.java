/*
 * Opens a new CommendwayDialog owned by MapAct on each click; MapAct.onStart attaches this
 * listener to the best-route button.
 */
package com.obnolia.oneByone.map.act;

import android.view.View;

import com.obnolia.map.dialog.CommendwayDialog;

final class InfoDialogClickListener implements View.OnClickListener {
    private MapAct mapAct;

    InfoDialogClickListener(MapAct mapAct) {
        this.mapAct = mapAct;
    }

    @Override
    public final void onClick(View view) {
        CommendwayDialog dialog = new CommendwayDialog(this.mapAct);
        dialog.setOwnerActivity(this.mapAct);
        dialog.show();
    }
}
