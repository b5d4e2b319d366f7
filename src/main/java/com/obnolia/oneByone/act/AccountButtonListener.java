/*
 * Forwards any click to showEditDialog on the AccountAct passed to its constructor.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class AccountButtonListener implements View.OnClickListener {
	private AccountAct activity;

	AccountButtonListener(AccountAct activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		this.activity.showEditDialog();
	}
}
