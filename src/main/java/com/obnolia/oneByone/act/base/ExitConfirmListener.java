/*
 * Yes handler of the exit dialog: calls killAll on the screen held by ExitClickListener, ending
 * the app.
 */
package com.obnolia.oneByone.act.base;

import android.view.View;

final class ExitConfirmListener implements View.OnClickListener 
{
	
	private ExitClickListener exitClick;	
	
	ExitConfirmListener( ExitClickListener click )
	{
		this.exitClick = click; 			
	}
	
	@Override
	public final void onClick( View view )
	{
		exitClick.popup.killAll();
	}
}
