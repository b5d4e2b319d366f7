/*
 * Checks that the first start of the app reports the install to the server once, and that a later
 * start does not. The test launches the splash screen and takes the service start that it queued.
 * It runs that service by hand through Robolectric and waits for the service to stop. It then
 * reads the persistPrimary records from StubServer and the flag saved in shared preferences. A
 * second launch must repeat the broadcast but start no service and add no record, so the helpers
 * count across both launches.
 */
package com.obnolia.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obnolia.Host;
import com.obnolia.installation.service.InstallationService;
import com.obnolia.oneByone.act.SplashAct;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {

	/**
	 * Counts every broadcast sent so far with the start-up action. Robolectric keeps all sent
	 * intents, so after two launches the count is 2.
	 */
	private static long startBroadcasts(ShadowApplication app) {
		return app.getBroadcastIntents().stream()
				.filter(i -> "com.obnolia.nanjing.ScenicAct".equals(i.getAction())).count();
	}

	/**
	 * Parses each persistPrimary record as JSON, takes its usePrimaryRecord object and keeps only
	 * those whose status is "0". A record that fails to parse becomes an AssertionError, so the
	 * test fails instead of skipping it.
	 */
	private static List<JSONObject> installRecords() {
		return StubServer.records("persistPrimary").stream().map(r -> {
			try {
				return new JSONObject(r).getJSONObject("usePrimaryRecord");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}).filter(r -> "0".equals(r.optString("status"))).collect(Collectors.toList());
	}

	@Test
	public void firstStartReportsTheInstallOnceThenStops() throws Exception {
		Application app = Host.install();
		ShadowApplication shadow = shadowOf(app);
		// Robolectric's default network state: mobile data connected.
		Host.launch(SplashAct.class);
		// Peeking leaves the intent queued, so the next step can still take it.
		Host.waitFor("the start-up broadcast", () -> shadow.peekNextStartedService() != null);
		Intent start = shadow.getNextStartedService();
		assertEquals(InstallationService.class.getName(), start.getComponent().getClassName());

		// Android creates and starts the service the receiver asked for.
		Robolectric.buildService(InstallationService.class, start).create().startCommand(0, 1);
		// A one-element array lets the lambda keep the stopped intent it found for the assertion
		// below.
		Intent[] stopped = new Intent[1];
		Host.waitFor("the install report and the service's stop",
				() -> (stopped[0] = shadow.getNextStoppedService()) != null);
		List<JSONObject> sent = installRecords();
		assertEquals(1, sent.size());
		assertEquals(Host.DEVICE_ID, sent.get(0).getString("deviceId"));
		assertEquals(InstallationService.class.getName(),
				stopped[0].getComponent().getClassName());
		assertTrue(app.getSharedPreferences("installationsh", 0).getBoolean("installationshstate", false));

		// A later start sends the broadcast again; the receiver starts nothing.
		Host.launch(SplashAct.class);
		Host.waitFor("the second broadcast", () -> startBroadcasts(shadow) == 2);
		// Runs the main looper's pending work, so any service start the receiver made is recorded
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadow.getAllStartedServices().stream()
				.noneMatch(i -> i.getComponent().getClassName().equals(InstallationService.class.getName())));
		// Still exactly one install record, so the second start reported nothing new.
		assertEquals(1, installRecords().size());
	}
}
