package com.obnolia.oneByone.map.act;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.scenicpoint.WallAct;
import com.obnolia.oneByone.act.scenicpoint.WallPlayer;

final class WallClickListener implements View.OnClickListener {
    private MapAct mapAct;

    WallClickListener(MapAct mapAct) {
        this.mapAct = mapAct;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // A null point code, or one not starting with curScenicCode, opens WallAct. This check is
        // case-sensitive, unlike the one in MapLoadHandler.
        if (GlobalApp.curAttCode == null || !GlobalApp.curAttCode.startsWith(GlobalApp.curScenicCode)) {
            intent = new Intent(this.mapAct, WallAct.class);
            // Reorders an existing instance to the front instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.mapAct.startActivity(intent);
            return;
        }
        intent = new Intent(this.mapAct, WallPlayer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.mapAct.startActivity(intent);
    }
}
