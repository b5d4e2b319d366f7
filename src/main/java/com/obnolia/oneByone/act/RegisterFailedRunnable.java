/*
 * UI task holding an UpdateAccountThread: it closes the progress indicator of the dialog at
 * holder.owner.owner and shows a long failure toast.
 */
package com.obnolia.oneByone.act;

import android.widget.Toast;

final class RegisterFailedRunnable implements Runnable {
	private UpdateAccountThread holder;

	RegisterFailedRunnable(UpdateAccountThread holder) {
		this.holder = holder;
	}

	public final void run() {
		this.holder.owner.owner.dismissProgress();
		Toast.makeText(this.holder.owner.owner.getContext(), "注册失败",
				Toast.LENGTH_LONG).show();
	}
}
