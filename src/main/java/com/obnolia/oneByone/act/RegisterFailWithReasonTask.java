/*
 * Hides the progress display and shows a long failure toast with the given reason after a comma.
 * For example, reason "x" gives "注册失败,x".
 */
package com.obnolia.oneByone.act;

import android.widget.Toast;

final class RegisterFailWithReasonTask implements Runnable{
	private RegisterThread host;
	private final String errorMessage;
	RegisterFailWithReasonTask(final RegisterThread host, final String message){
		super();
		this.host = host;
		this.errorMessage = message;
	}
	public final void run() {
		this.host.activity.dismissProgress();
		Toast.makeText(this.host.activity, "注册失败" + "," + this.errorMessage,
				Toast.LENGTH_LONG).show();
	}

}
