/*
 * Handles a ConfirmDialog button click by closing the dialog and opening CityAct from the activity
 * held in the WallNavClickListener.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.CityAct;
import com.obnolia.oneByone.act.ConfirmDialog;

final class CityDialogListener implements View.OnClickListener {
	private WallNavClickListener navListener;
	private final ConfirmDialog dialog;


	CityDialogListener(WallNavClickListener navListener, ConfirmDialog dialog) {
		this.navListener = navListener;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();

		Intent intent = new Intent(navListener.wallAct, CityAct.class);
		// REORDER_TO_FRONT brings an already running CityAct forward instead of stacking a new
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		navListener.wallAct.startActivity(intent);
	}
	
}
