/*
 * UI task for a failed registration: dismisses the progress on the RegisterThread's activity and
 * shows a long toast.
 */
package com.obnolia.oneByone.act;

import android.widget.Toast;

final class SignupFailedRunnable implements Runnable {
	private RegisterThread holder;

	SignupFailedRunnable(RegisterThread holder) {
		this.holder = holder;
	}

	public final void run() {
		this.holder.activity.dismissProgress();
		Toast.makeText(this.holder.activity, "注册失败,", Toast.LENGTH_LONG)
				.show();
	}
}
