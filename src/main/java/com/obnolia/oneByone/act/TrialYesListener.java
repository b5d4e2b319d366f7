/*
 * Click handler that starts the trial through SplashAct's static startTrial, passing the splash
 * screen it was built with.
 */
package com.obnolia.oneByone.act;

import android.view.View;

// 开始体验
final class TrialYesListener implements View.OnClickListener {
	private SplashAct activity;
	
	TrialYesListener(final SplashAct activity) {
		super();
		this.activity = activity;
	}
	
	public final void onClick(final View v) {
		SplashAct.startTrial(this.activity);
	}

}
