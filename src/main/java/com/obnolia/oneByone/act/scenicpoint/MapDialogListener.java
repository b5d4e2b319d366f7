/*
 * Handles a ConfirmDialog button click by setting GlobalApp.isGuest, closing the dialog and
 * opening MapAct from the wall activity held in the WallNavClickListener.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.ConfirmDialog;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.map.act.MapAct;

final class MapDialogListener implements View.OnClickListener {
	private WallNavClickListener navListener;
	private final ConfirmDialog dialog;

	MapDialogListener(WallNavClickListener navListener, ConfirmDialog dialog) {
		this.navListener = navListener;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		GlobalApp.isGuest = true;
		dialog.dismiss();
		Intent intent = new Intent(navListener.wallAct, MapAct.class);
		// An already running MapAct is brought forward rather than duplicated.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		navListener.wallAct.startActivity(intent);

	}
}
