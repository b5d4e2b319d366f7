package com.obnolia.oneByone.act.scenicpoint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnolia.oneByone.act.GlobalApp;

import java.util.Map;

final class WallItemClickListener implements AdapterView.OnItemClickListener {
	final WallAct wallAct;

	WallItemClickListener(WallAct wallAct) {
		this.wallAct = wallAct;
	}

	/**
	 * The tapped point becomes the current one (code, name, text and its map button's id, the
	 * point's order, from its map), its play is
	 * logged on a worker thread, and WallPlayer is brought to the front.
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map item = (Map) parent.getItemAtPosition(position);
		GlobalApp.curAttCode = (String) item.get("al_code");
		GlobalApp.curAttName = (String) item.get("al_name");
		GlobalApp.curAttInfo = (String) item.get("al_info");
		GlobalApp.curAttId = Integer.parseInt((String) item.get("_id"));
		new SpotLogThread(this, GlobalApp.curAttCode, GlobalApp.curAttName).start();

		Intent intent = new Intent(wallAct, WallPlayer.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		wallAct.startActivity(intent);
	}
}
