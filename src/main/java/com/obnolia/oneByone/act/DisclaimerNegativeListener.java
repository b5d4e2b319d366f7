/*
 * Negative-button callback for the disclaimer dialog whose body is empty; AlertDialog dismisses
 * itself after the click.
 */
package com.obnolia.oneByone.act;

import android.content.DialogInterface;

final class DisclaimerNegativeListener implements
		DialogInterface.OnClickListener {
	private RegAct activity;

	DisclaimerNegativeListener(RegAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
