/*
 * Handles taps on the popup menu's history entries. It closes the owning screen's popup and opens
 * the scenic history screen.
 */
package com.obnolia.oneByone.act.base;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.scenic.ScenicHistoryAct;

final class HistoryClickListener implements View.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private PopupAct popup;

	// ===========================================================
	// Constructors
	// ===========================================================

	HistoryClickListener( PopupAct popup )
	{
		this.popup = popup;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void onClick ( View paramView ) 
	{
		popup.popupWindow .dismiss ();
		final Intent intent = new Intent( popup, ScenicHistoryAct.class );
		// A history screen already running in the task is brought forward instead of being created
		// again.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
		popup.startActivity( intent );
	}
}
