/*
 * Splash-screen handler in which message 7 chooses between first run and normal launch by a marker
 * in the firest-ty preferences, and then writes that marker.
 */
package com.obnolia.oneByone.act;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final SplashAct activity;

	SplashHandler(SplashAct activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 7:
			//first run after install
			SharedPreferences sp = this.activity.getSharedPreferences("firest-ty", 0);
			// A missing or empty marker means first run: show the trial dialog and log the
			// install; entering the app is not triggered here.
			if ( sp.getString("firest-ty", "").equals("") ) {
				SplashAct.showTrialDialog(this.activity);
				this.activity.executor.submit(new AfterInstallReportRunnable(this));
			}else{
				// Normal launch: a saved non-empty e-mail becomes userName before the launch
				// report that reads it is submitted.
				if(this.activity.infoMap!=null&&this.activity.infoMap.get("e_mail")!=null&&!"".equals(this.activity.infoMap.get("e_mail").toString()))
				{
					this.activity.userName = this.activity.infoMap.get("e_mail").toString();
				}
				this.activity.executor.submit(new LaunchReportRunnable(this));
				SplashAct.enterApp(this.activity);
			}
			// The marker is written on every message 7, so every later launch takes the normal
			// branch.
			SharedPreferences.Editor editor = this.activity.getSharedPreferences("firest-ty", 0).edit();
			editor.putString("firest-ty", "firest-ty");
			editor.commit();

			break;
		}

		super.handleMessage(msg);
	}
}
