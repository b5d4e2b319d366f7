/*
 * Checks that a login whose account server accepts and at once closes every connection ends the
 * progress dialog and shows the login-failed alert, while LoginAct stays open.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.obnolia.Host;
import com.obnolia.nanjing.R;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Login when the account server hangs up without an answer (its own process: the port is taken first). */
@RunWith(RobolectricTestRunner.class)
public class LoginNoAnswerTest {

	@Test
	public void loginWithoutAnswerShowsErrorAndEndsProgress() throws Exception {
		// Port 8088 on loopback is bound before the app starts, and construction fails if another
		// process already holds it.
		try (ServerSocket hangUp = new ServerSocket(8088, 50, InetAddress.getByName("127.0.0.1"))) {
			Thread t = new Thread(() -> {
				while (true) {
					try {
						hangUp.accept().close();
					} catch (Exception e) {
						// The accept loop ends when accept throws, which happens once
						// try-with-resources closes the socket.
						return;
					}
				}
			});
			// As a daemon, a thread still blocked in accept cannot keep the JVM alive.
			t.setDaemon(true);
			t.start();
			LoginAct login = (LoginAct) AccountsTest.account(AccountsTest.freshStart());
			AccountsTest.type(login, R.id.etUid, AccountsTest.unique());
			AccountsTest.type(login, R.id.etPwd, "pw");
			AccountsTest.click(login, R.id.btnLogin);
			Dialog progress = ShadowDialog.getLatestDialog();
			// The progress dialog closing marks the end of the login call, and only then is the
			// latest alert read.
			Host.waitFor("the error dialog", () -> !progress.isShowing());
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("登陆失败", shadowOf(error).getMessage());
			assertFalse(login.isFinishing());
		}
	}
}
