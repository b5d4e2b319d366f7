/*
 * Cancel callback for the disclaimer dialog whose onCancel body is empty, so back-press
 * cancellation only closes the dialog.
 */
package com.obnolia.oneByone.act;

import android.content.DialogInterface;

final class DisclaimerCancelListener implements DialogInterface.OnCancelListener
{
	private RegAct activity;

	DisclaimerCancelListener(RegAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
