/*
 * Closes the popup window held by the PopupAct this listener was built with, then starts WoTabAct
 * from that same activity as the intent's context.
 */
package com.obnolia.oneByone.act.base;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.WoTabAct;

/**
 * Opens the "my" tab host (my cities, pay, free use) from the popup menu.
 */
final class MineClickListener implements View.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private PopupAct popup;

	// ===========================================================
	// Constructors
	// ===========================================================

	MineClickListener( PopupAct popup )
	{
		this.popup = popup;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onClick ( View v ) {
		popup .popupWindow .dismiss ();
		final Intent intent = new Intent ( popup , WoTabAct .class );
		// If a WoTabAct is already in the task it is moved to the front instead of a second one
		// being created, so its tabs keep their state.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		popup .startActivity ( intent );
	}
}
