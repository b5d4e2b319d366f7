/*
 * Touch listener that closes the owning screen's popup whenever it is showing.
 */
package com.obnolia.oneByone.act.base;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener
{
	// ===========================================================
	// Fields
	// ===========================================================
	
	private PopupAct popup;
	// ===========================================================
	// Constructors
	// ===========================================================
	
	PopupTouchListener( PopupAct popup )
	{
		this.popup = popup;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	
	@Override
	public final boolean onTouch ( View v , MotionEvent event )
	{
		if ( popup.popupWindow .isShowing() )
		{
			popup.popupWindow .dismiss ();					
		}
		// Returning false leaves the event to the touched view, so its clicks and scrolling still
		// work after the popup closes.
		return false;
	}
}
