/*
 * Closes the MessageDialog given at construction whenever the view it is attached to is clicked.
 */
package com.obnolia.oneByone.act;

import android.view.View;

// 取消dialog监听--关闭dialog
final class DismissDialogListener implements View.OnClickListener {
	private MessageDialog dialog;
	
	DismissDialogListener(final MessageDialog dialog) {
		super();
		this.dialog = dialog;
	}
	public final void onClick(final View v) {
		this.dialog.dismiss();
	}

}
