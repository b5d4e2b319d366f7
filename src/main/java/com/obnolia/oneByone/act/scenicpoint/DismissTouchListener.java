/*
 * Closes the wall's popup window on any grid touch while it is showing, and returns false so the
 * grid still handles the touch.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.view.MotionEvent;
import android.view.View;

 final class DismissTouchListener implements View.OnTouchListener {
	private WallAct wall;

	DismissTouchListener(WallAct wall) {
		this.wall = wall;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (this.wall.popupWindow.isShowing()) {
			this.wall.popupWindow.dismiss();
		}
		return false;
	}
}
