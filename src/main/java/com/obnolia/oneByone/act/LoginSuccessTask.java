/*
 * Runs on the UI thread after a successful login: it starts a LoginReportThread for the email,
 * opens ScenicAct with the credentials as extras, and closes the login activity.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.os.Bundle;

final class LoginSuccessTask implements Runnable {
	private final String email;
	private LoginThread host;
	private final String password;

	LoginSuccessTask(LoginThread loginThread, String email, String password) {
		this.host = loginThread;
		this.email = email;
		this.password = password;
	}

	@Override
	public final void run() {
		LoginAct loginAct = this.host.activity;
		String email = this.email;
		String pwd = this.password;

		// The report runs on its own thread so the move to the next screen does not wait for it.
		new LoginReportThread(loginAct, email).start();
		Intent intent = new Intent(loginAct, ScenicAct.class);
		Bundle b = new Bundle();
		// ScenicAct receives the credentials under the keys userEmail and userPwd.
		b.putString("userEmail", email);
		b.putString("userPwd", pwd);
		intent.putExtras(b);
		loginAct.startActivity(intent);
		this.host.activity.dismissProgress();
		// finish() comes after startActivity, so back from ScenicAct does not return to the login
		// screen.
		this.host.activity.finish();
	}
}
