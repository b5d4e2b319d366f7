/*
 * Hides the registration activity's progress display and shows a long toast saying registration
 * failed.
 */
package com.obnolia.oneByone.act;

import android.widget.Toast;

final class RegisterFailTask implements Runnable{
	private RegisterThread host;
	RegisterFailTask(final RegisterThread host){
		super();
		this.host = host;
	}
	public final void run() {
		this.host.activity.dismissProgress();
		Toast.makeText(this.host.activity, "注册失败", Toast.LENGTH_LONG).show();
	}

}
