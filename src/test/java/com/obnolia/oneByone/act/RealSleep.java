package com.obnolia.oneByone.act;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock.sleep as a device does it: the calling thread waits the real time while
 * the main thread goes on delivering (here: while Host.waitFor runs the main looper). Robolectric's
 * only moves its clock, so a worker that waits for a fix never waits.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
