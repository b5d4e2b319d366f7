/*
 * Logout click: sets auto_login to "0", stores a new progress dialog on the activity, then starts
 * LogoutThread with this listener.
 */
package com.obnolia.oneByone.act;

import android.view.View;

import com.obnolia.download.DialogUtils;
import com.obnolia.oneByone.data.PerConfStore;

final class LogoutClickListener implements View.OnClickListener {
	final AccountAct activity;

	LogoutClickListener(AccountAct activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		PerConfStore.saveValue("auto_login", "0");

		this.activity.progressDialog = DialogUtils.showProgressDialog(
				this.activity, "注销,请稍侯...");
		new LogoutThread(this).start();
	}
}
