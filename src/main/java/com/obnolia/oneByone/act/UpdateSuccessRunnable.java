/*
 * UI task for a successful account change: sends message 9 to the dialog's callbackHandler, closes
 * the progress, shows a success toast and dismisses the dialog.
 */
package com.obnolia.oneByone.act;

import android.widget.Toast;

final class UpdateSuccessRunnable implements Runnable {
	private UpdateAccountThread holder;

	UpdateSuccessRunnable(UpdateAccountThread holder) {
		this.holder = holder;
	}

	public final void run() {
		this.holder.owner.owner.callbackHandler.sendEmptyMessage(9);
		this.holder.owner.owner.dismissProgress();
		Toast.makeText(this.holder.owner.owner.getContext(), "修改成功",
				Toast.LENGTH_LONG).show();
		this.holder.owner.owner.dismiss();
	}
}
