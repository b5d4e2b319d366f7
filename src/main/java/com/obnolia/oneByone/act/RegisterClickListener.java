/*
 * Click handler that opens the registration screen, RegAct, by starting it from the LoginAct it
 * holds.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	private LoginAct activity;

	RegisterClickListener(LoginAct activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		Intent intent = new Intent(this.activity, RegAct.class);
		this.activity.startActivity(intent);
	}
}
