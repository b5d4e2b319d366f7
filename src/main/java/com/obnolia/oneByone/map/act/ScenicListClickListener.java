/*
 * Header back-navigation handler set by MapAct.onResume. For one city code it brings CityAct
 * forward; for any other it brings ScenicAct forward.
 */
package com.obnolia.oneByone.map.act;

import android.content.Intent;
import android.view.View;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.CityAct;
import com.obnolia.oneByone.act.ScenicAct;

final class ScenicListClickListener implements View.OnClickListener {
    private MapAct mapAct;

    ScenicListClickListener(MapAct mapAct) {
        this.mapAct = mapAct;
    }

    @Override
    public final void onClick(View view) {
        // curCityCode must not be null here, or the equals call throws.
        if (AppConfig.curCityCode.equals("00863299")) {
            Intent intent = new Intent(this.mapAct, CityAct.class);
            // An existing instance is brought forward instead of a second one created.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.mapAct.startActivity(intent);
            return;
        }
        Intent intent = new Intent(this.mapAct, ScenicAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.mapAct.startActivity(intent);
    }
}
