package com.obnolia.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.obnolia.Host;
import com.obnolia.oneByone.act.AboutAct;
import com.obnolia.oneByone.act.ScenicAct;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/** The host's part: the process's end is Android's; here the test JVM must not end. */
	static final class NoExit extends SecurityManager {
		volatile Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("the host ends the process");
		}
	}

	@Test
	public void uncaughtExceptionShowsTheCrashToastAndFinishesTheOpenScreens() throws Exception {
		Host.install();
		Activity list = Host.launch(ScenicAct.class);
		Activity about = Host.launch(AboutAct.class);
		NoExit host = new NoExit();
		System.setSecurityManager(host);
		try {
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("a fault in an app thread");
			});
			worker.start();
			Host.waitFor("the crash handler", () -> !worker.isAlive());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("程序出错啦"));
		assertTrue(list.isFinishing());
		assertTrue(about.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(Integer.valueOf(10), host.status);
	}
}
