/*
 * UI-thread Runnable for rejected credentials that hides the login progress and shows a short
 * toast about a wrong username or password.
 */
package com.obnolia.oneByone.act;

import android.widget.Toast;

final class LoginFailToastTask implements Runnable {
	private LoginThread host;

	LoginFailToastTask(LoginThread loginThread) {
		this.host = loginThread;
	}

	@Override
	public final void run() {
		this.host.activity.dismissProgress();
		Toast.makeText(this.host.activity, "登录失败，用户名或密码不正确!", Toast.LENGTH_SHORT).show();
	}
}
