package com.obnolia.oneByone.act;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock.sleep as a device does it: a worker waits the real time while the main
 * thread is free to deliver (here: while Host.waitFor runs the main looper). Robolectric's only
 * moves its clock, so a worker that waits for a fix never waits; and its first screen can keep the
 * main thread busy for seconds, so the wait starts once the main looper runs again.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				CountDownLatch free = new CountDownLatch(1);
				new Handler(Looper.getMainLooper()).post(free::countDown);
				free.await();
			}
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
