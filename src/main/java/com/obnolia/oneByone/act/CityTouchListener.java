/*
 * Dismisses the activity's popup window on any touch while it is showing. It returns false, so the
 * touched view still gets the event.
 */
package com.obnolia.oneByone.act;

import android.view.MotionEvent;
import android.view.View;

final class CityTouchListener implements View.OnTouchListener{
	private CityAct activity;
	CityTouchListener(final CityAct activity){
		super();
		this.activity = activity;
	}
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		return false;
	}

}
