/*
 * UI task for a failed account change: reaches the dialog through holder.owner.owner, closes its
 * progress indicator and shows a long toast.
 */
package com.obnolia.oneByone.act;

import android.widget.Toast;

final class ModifyFailedRunnable implements Runnable {
	private UpdateAccountThread holder;

	ModifyFailedRunnable(UpdateAccountThread holder) {
		this.holder = holder;
	}

	public final void run() {
		this.holder.owner.owner.dismissProgress();
		Toast.makeText(this.holder.owner.owner.getContext(), "修改失败",
				Toast.LENGTH_LONG).show();
	}
}
