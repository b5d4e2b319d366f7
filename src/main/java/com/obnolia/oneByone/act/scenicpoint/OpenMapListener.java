/*
 * Opens MapAct from the given activity when the header's map button is clicked. WallAct and
 * WallPlayer install this listener only when GlobalApp.curScenicHasMap is true.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.map.act.MapAct;

final class OpenMapListener implements View.OnClickListener {
	private Activity activity;

	OpenMapListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {


		// Only the trial city forces guest mode. Other cities keep the current isGuest value.
		if (AppConfig.curCityCode.equals("00863299")) {
			GlobalApp.isGuest = true;
		}

		Intent intent = new Intent(activity, MapAct.class);
		// Reuses a running MapAct instead of starting another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);

	}
}
