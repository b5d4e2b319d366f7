/*
 * Cancel button handler for a confirm dialog: it refreshes the scenic activity's list first, then
 * dismisses the dialog.
 */
package com.obnolia.oneByone.act;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener
{
	private ScenicAct activity;
	private final ConfirmDialog dialog;
	
	DialogCancelListener(ScenicAct activity , ConfirmDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) 
	{
		activity.refreshList();
		dialog.dismiss();
	}
	
}
