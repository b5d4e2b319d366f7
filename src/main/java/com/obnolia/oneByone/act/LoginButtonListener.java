/*
 * Click handler that starts a login by calling login on the LoginAct it holds.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class LoginButtonListener implements View.OnClickListener {
	private LoginAct activity;

	LoginButtonListener(LoginAct activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		this.activity.login();
	}
}
