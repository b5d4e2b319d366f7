/*
 * Handles taps on the popup menu's about entries. It closes the owning screen's popup, then opens
 * the about screen.
 */
package com.obnolia.oneByone.act.base;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.AboutAct;

final class AboutClickListener implements View.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private PopupAct popup;

	// ===========================================================
	// Constructors
	// ===========================================================

	AboutClickListener( PopupAct popup )
	{
		this.popup = popup;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onClick ( View v ) {
		popup .popupWindow .dismiss ();
		final Intent intent = new Intent ( popup , AboutAct .class );
		// REORDER_TO_FRONT moves an about screen already in the task to the top instead of
		// stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		popup .startActivity ( intent );
	}
}
