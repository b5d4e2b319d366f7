/*
 * Runnable posted to the UI thread after a login error: it hides the login activity's progress
 * indicator and then shows an error alert.
 */
package com.obnolia.oneByone.act;

import com.obnolia.nanjing.R;
import com.obnolia.download.DialogUtils;

final class LoginErrorDialogTask implements Runnable {
	private LoginThread host;

	LoginErrorDialogTask(LoginThread loginThread) {
		this.host = loginThread;
	}

	@Override
	public final void run() {
		// The progress is dismissed first so the alert is not shown over a spinner that stays
		// visible.
		this.host.activity.dismissProgress();
		DialogUtils.showAlertDialog(this.host.activity, "异常",
				"登陆失败", R.drawable.infoicon);
	}
}
