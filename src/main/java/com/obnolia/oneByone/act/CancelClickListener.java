/*
 * Click handler that dismisses the ConfirmDialog given to its constructor, whatever view was
 * clicked.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private ConfirmDialog dialog;

	CancelClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
