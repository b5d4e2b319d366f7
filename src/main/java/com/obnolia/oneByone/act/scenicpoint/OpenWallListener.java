package com.obnolia.oneByone.act.scenicpoint;

import android.content.Intent;
import android.view.View;

final class OpenWallListener implements View.OnClickListener {
	private WallPlayer player;

	OpenWallListener(WallPlayer player) {
		this.player = player;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(player, WallAct.class);
		// REORDER_TO_FRONT brings back an existing WallAct, whose onResume keeps the list when the
		// area code is unchanged.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		player.startActivity(intent);
	}
}
