/*
 * Handles messages for the account screen; only what == 9 reloads the account info, and any other
 * code is ignored.
 */
package com.obnolia.oneByone.act;

import android.os.Handler;
import android.os.Message;

final class AccountHandler extends Handler {
	private AccountAct activity;

	AccountHandler(AccountAct activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 9:
			this.activity.loadAccountInfo();
		}
	}
}
