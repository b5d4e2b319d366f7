/*
 * Guest login: on click it saves a user with empty id, e-mail and nickname "Guest", no password
 * and empty phone, then opens AccountAct.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.data.PerConfStore;

final class GuestLoginListener implements View.OnClickListener {
	private LoginAct activity;

	GuestLoginListener(LoginAct activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		PerConfStore.saveUser("", "Guest", "Guest", null, "");
		this.activity.startActivity(new Intent(this.activity, AccountAct.class));
	}
}
