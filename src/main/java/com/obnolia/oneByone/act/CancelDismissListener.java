/*
 * Click handler that only dismisses the MessageDialog it was given; the DownloadClickListener
 * passed in is stored but never read, so clicking takes no download action.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class CancelDismissListener implements View.OnClickListener {
	private DownloadClickListener owner;
	private final MessageDialog dialog;

	CancelDismissListener(DownloadClickListener downloadClickListener, MessageDialog dialog) {
		this.owner = downloadClickListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Dismissing is the whole effect, so the dialog closes with no further work.
		this.dialog.dismiss();
	}
}
