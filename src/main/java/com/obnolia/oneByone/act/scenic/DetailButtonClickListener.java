/*
 * Opens the map screen or the wall screen from the scenic detail screen, and picks the target by
 * the clicked view's id; ScenicDetailAct shares one instance between both buttons.
 */
package com.obnolia.oneByone.act.scenic;

import android.content.Intent;
import android.view.View;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.scenicpoint.WallAct;
import com.obnolia.oneByone.map.act.MapAct;

final class DetailButtonClickListener implements View.OnClickListener {
	private ScenicDetailAct detailAct;
	private Intent intent;
	
	DetailButtonClickListener(ScenicDetailAct detailAct) {
		this.detailAct = detailAct;
		this.intent = null;
	}
	
	/**
	 * Any id other than the two handled ones falls through and does nothing.
	 */
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.toMapAct:
			intent = new Intent(detailAct, MapAct.class);
			// REORDER_TO_FRONT brings an already running instance of the target activity to the
			// front instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			detailAct.startActivity(intent);
			break;
		case R.id.toWallAct:
			intent = new Intent(detailAct, WallAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			detailAct.startActivity(intent);
			break;	
		} 
	}
}
