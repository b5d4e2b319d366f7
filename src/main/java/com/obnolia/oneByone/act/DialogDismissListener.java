/*
 * Click handler that dismisses the MessageDialog given to its constructor on any click.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private MessageDialog dialog;

	DialogDismissListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
