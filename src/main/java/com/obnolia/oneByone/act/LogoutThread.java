/*
 * Logs out on a background thread: it clears the current scenic code, the scenic name and the
 * stored password, starts LoginAct, finishes the owning activity, then clears its user state.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;

import com.obnolia.oneByone.data.PerConfStore;

final class LogoutThread extends Thread 
{

	private LogoutClickListener listener;
	
	LogoutThread(LogoutClickListener listener)
	{
		this.listener = listener;
	}
	
	public void run() 
	{
		GlobalApp.curScenicCode = null;
		GlobalApp.curScenicName = null;
		PerConfStore.clearPassword();
		Intent it = new Intent(listener.activity, LoginAct.class);
		listener.activity.startActivity(it);
		
		listener.activity.finish();
		
		listener.activity.clearUserState();
	}
}
