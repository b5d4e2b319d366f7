/*
 * Handles taps on the popup menu's city download entries. It closes the owning screen's popup and
 * opens the download-city screen.
 */
package com.obnolia.oneByone.act.base;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.DownCityAct;

final class DownCityClickListener implements View.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private PopupAct popup;

	// ===========================================================
	// Constructors
	// ===========================================================

	DownCityClickListener( PopupAct popup )
	{
		this.popup = popup;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onClick ( View v ) {
		popup.popupWindow .dismiss ();
		final Intent intent = new Intent( popup, DownCityAct.class );
		// An instance already in the task is moved to the top rather than started again, so
		// repeated taps do not pile up copies.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		popup.startActivity( intent );
	}
}
