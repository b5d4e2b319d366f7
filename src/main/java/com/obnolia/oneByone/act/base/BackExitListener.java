package com.obnolia.oneByone.act.base;

import android.view.View;

final class BackExitListener implements View.OnClickListener 
{
	
	private BaseAct activity;	
	
	BackExitListener( BaseAct activity )
	{
		this.activity = activity; 			
	}
	
	@Override
	public final void onClick( View view )
	{
		// Yes in the Back-at-root dialog finishes every screen and ends the process.
		activity.killAll();
	}
}
