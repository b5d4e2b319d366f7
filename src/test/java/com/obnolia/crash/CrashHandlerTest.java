/*
 * Checks the app's crash handling and its bookkeeping of open screens. The first test throws from
 * a plain thread while two screens are open. A SecurityManager records the System.exit status and
 * refuses the exit, so the JVM keeps running. The second test drives AboutAct through its
 * lifecycle and checks its phone listener and PopupAct.openActivities.
 */
package com.obnolia.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obnolia.Host;
import com.obnolia.oneByone.act.AboutAct;
import com.obnolia.oneByone.act.ScenicAct;
import com.obnolia.oneByone.act.base.PopupAct;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/** The host's part: the process's end is Android's; here the test JVM must not end. */
	static final class NoExit extends SecurityManager {
		/**
		 * Stays null until exit is attempted; it is volatile because the crashing thread writes it
		 * and the test thread reads it.
		 */
		volatile Integer status;

		/**
		 * Allowing every other check leaves normal work unaffected while this manager is
		 * installed.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// Records the status, then throws, so System.exit leaves its caller by exception
			// instead of ending the JVM.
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
		// The manager is installed only around the crash and removed in finally, so later tests
		// run without it.
		System.setSecurityManager(host);
		try {
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("a fault in an app thread");
			});
			worker.start();
			// The worker thread dies once the default uncaught-exception handler has run for it.
			Host.waitFor("the crash handler", () -> !worker.isAlive());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("程序出错啦"));
		assertTrue(list.isFinishing());
		assertTrue(about.isFinishing());
		// Both a kill of this process and an exit with status 10 must have been attempted.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(Integer.valueOf(10), host.status);
	}

	/** A screen listens for calls once however often it resumes, and a closed one is let go. */
	@Test
	public void aClosedScreenLeavesTheOpenScreensAndNoLongerListensForCalls() {
		Host.install();
		ActivityController<AboutAct> about = Robolectric.buildActivity(AboutAct.class).setup();
		ShadowTelephonyManager phone = shadowOf(about.get().getSystemService(TelephonyManager.class));
		PhoneStateListener listener = phone.getListener();
		about.pause().resume();
		// Resuming again must keep the same listener rather than register a new one.
		assertSame(listener, phone.getListener());
		about.pause().stop().destroy();
		// Destroy unregisters the listener, leaving the telephony flags at LISTEN_NONE.
		assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
		assertFalse(PopupAct.openActivities.contains(about.get()));
	}
}
