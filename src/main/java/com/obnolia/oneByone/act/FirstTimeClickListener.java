/*
 * Runs on the first-launch button. It enters the app through SplashAct.enterApp, then writes the
 * marker value "firest-ty" to the private preferences of the same name, and commit saves it
 * synchronously.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

//	第一次登录点击
final class FirstTimeClickListener implements View.OnClickListener {
	private SplashAct activity;
	
	FirstTimeClickListener(final SplashAct activity){
		super();
		this.activity = activity;
	}
	
	public final void onClick(final View v) {
		SplashAct.enterApp(this.activity);
		final SharedPreferences firstTy = this.activity.getSharedPreferences("firest-ty", Context.MODE_PRIVATE);
		final SharedPreferences.Editor ed = firstTy.edit();
		ed.putString("firest-ty", "firest-ty");
		ed.commit();
	}

}
