package com.obnolia.oneByone.act.scenicpoint;

import android.view.View;
import android.view.Window;

import com.obnolia.oneByone.act.ConfirmDialog;

final class WallNavClickListener implements View.OnClickListener {
	final WallAct wallAct;

	WallNavClickListener(WallAct wallAct) {
		this.wallAct = wallAct;
	}

	/**
	 * Asks where to go: yes goes to the city list, no to the area's map.
	 */
	public final void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(wallAct);
		dialog.setYesListener(new CityDialogListener(this, dialog));
		dialog.setNoListener(new MapDialogListener(this, dialog));
		dialog.setMessage("提示:返回城市列表(确定)还是进入景区地图(取消)?");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
}
