/*
 * Click handler that closes the ConfirmDialog it holds by calling dismiss on any click.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private ConfirmDialog dialog;

	DismissClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
