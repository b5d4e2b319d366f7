/*
 * On click, asks SplashAct to open its data-error dialog through openDataErrorDialog.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class SplashRetryListener implements View.OnClickListener {
	private SplashAct activity;
	
	SplashRetryListener(final SplashAct activity) {
		super();
		this.activity = activity;
	}
	
	public final void onClick(final View v) {
			this.activity.openDataErrorDialog();
	}

}
