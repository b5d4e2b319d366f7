/*
 * Handles the popup's exit entries. It shows a titleless confirmation dialog whose yes button runs
 * ExitConfirmListener, which ends the app through the owning screen's killAll.
 */
package com.obnolia.oneByone.act.base;

import android.view.View;
import android.view.Window;

import com.obnolia.oneByone.act.ConfirmDialog;

final class ExitClickListener implements View.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================

	final PopupAct popup;

	// ===========================================================
	// Constructors
	// ===========================================================

	ExitClickListener ( PopupAct popupAct )
	{
		this.popup = popupAct;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void onClick ( View paramView) 
	{
		// The confirm listener gets this listener, not the screen, and reads its popup field when
		// yes is tapped.
		ExitConfirmListener exitConfirmListener = new ExitConfirmListener ( this );
		ConfirmDialog dialog = new ConfirmDialog ( this .popup );
		dialog.setYesListener ( exitConfirmListener );
		dialog.setMessage ( "\u63d0\u793a:\u786e\u8ba4\u9000\u51fa\u81ea\u52a9\u5bfc\u6e38\u5417\uff1f" );
		dialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
		dialog.show ();

		// The menu closes whether or not the user later confirms.
		popup.popupWindow .dismiss ();
	}
}
