/*
 * Handles taps on the popup menu's account entries. It closes the popup, reads the persisted
 * config and opens the account screen when auto-login is on, otherwise the login screen. Either
 * target is reordered to the front if it already runs in the task.
 */
package com.obnolia.oneByone.act.base;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.AccountAct;
import com.obnolia.oneByone.act.LoginAct;
import com.obnolia.oneByone.data.PerConfStore;

import java.util.HashMap;

final class AccountClickListener implements View.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private PopupAct popup;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	AccountClickListener( PopupAct popup )
	{
		this. popup = popup;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void onClick ( View v ) {
		HashMap config = PerConfStore.loadAll();			
		popup.popupWindow .dismiss ();
		// Any auto_login value except the string "0" counts as on, including a null value stored
		// under the key. A missing key or "0" opens the login screen.
		if( config.containsKey( "auto_login" ) && !"0".equals( config.get( "auto_login" ) ) )
		{
			final Intent intent = new Intent ( popup , AccountAct.class );
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			popup .startActivity ( intent );
		}
		else
		{
			final Intent intent = new Intent ( popup , LoginAct .class );
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			popup .startActivity ( intent );
		}
	}
}
