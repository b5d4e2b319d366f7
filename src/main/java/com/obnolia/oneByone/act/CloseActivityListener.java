/*
 * Click handler that finishes the DialogActivity passed in, whatever view was clicked.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class CloseActivityListener implements View.OnClickListener {

	private DialogActivity activity;

	CloseActivityListener(DialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
