/*
 * Checks the usage-log records that the app posts to the stub server as a visitor starts it, plays
 * the trial's first point, and later opens the trial area's map. Each step waits for a record to
 * arrive, then reads its JSON object and checks its fields. It then waits for a "Success" line
 * under the log tag of that call, which shows that the app read the server's answer. The login
 * record's serial number is carried into both details records.
 */
package com.obnolia.oneByone.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.obnolia.Host;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.SplashAct;
import com.obnolia.oneByone.model.RouteInfo;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {

	/**
	 * Parses the i-th body recorded for the endpoint, in arrival order, and returns the object
	 * nested under key. The index must be below the current record count, so each call follows a
	 * wait for that count.
	 */
	private static JSONObject record(String endpoint, String key, int i) throws Exception {
		return new JSONObject(StubServer.records(endpoint).get(i)).getJSONObject(key);
	}

	/**
	 * True once any log line under this tag starts with "Success". ShadowLog keeps every line
	 * logged during the test, so an earlier success stays visible.
	 */
	private static boolean answered(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith("Success"));
	}

	@Test
	public void loginSpotAndMapLogsReachTheServerAndTheirAnswersAreRead() throws Exception {
		Host.install();
		Host.launch(SplashAct.class);
		// Both conditions must hold together: the dialog alone does not mean the login record has
		// been posted yet.
		Host.waitFor("the trial dialog and the login log", () -> ShadowDialog.getLatestDialog() != null
				&& StubServer.records("persistPrimary").size() == 1);
		JSONObject login = record("persistPrimary", "usePrimaryRecord", 0);
		assertEquals("afterInstall", login.getString("userId"));
		assertEquals(Host.DEVICE_ID, login.getString("deviceId"));
		assertEquals("0011", login.getString("channelId"));
		assertEquals("1", login.getString("status"));
		String serial = login.getString("jllsh");
		// The serial is "LO" followed by the device id. The message shows the actual serial when
		// the check fails.
		assertTrue(serial, serial.startsWith("LO" + Host.DEVICE_ID));
		Host.waitFor("the login answer", () -> answered("LogService--loginLog:"));

		// The trial plays a point and logs it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		Host.waitFor("the spot log", () -> StubServer.records("persistDetails").size() == 1);
		JSONObject spot = record("persistDetails", "useDetailsRecord", 0);
		// The spot record reuses the login's serial rather than getting a new one.
		assertEquals(serial, spot.getString("jllsh"));
		assertEquals("00863299030001", spot.getString("scenicRegionId"));
		assertEquals("8", spot.getString("scenicSpotId"));
		assertEquals("远香堂", spot.getString("materialCode"));
		assertEquals("1", spot.getString("materialType"));
		assertEquals("N", spot.getString("inScenicRegion"));
		Host.waitFor("the spot answer", () -> answered("LogService--bcScenicSpot:"));

		// A later start: the trial's area list (its code is still the current one), its area with
		// a map, then its map.
		Host.launch(SplashAct.class);
		Activity scenic = Host.follow();
		ListView list = scenic.findViewById(R.id.listscenic);
		int at = 0;
		// Finds the trial area's row by its start place, because its position in the list is not
		// fixed.
		while (!"拙政园".equals(((RouteInfo) list.getItemAtPosition(at)).getStartPlace())) {
			at++;
		}
		list.performItemClick(null, at, 0);
		Host.follow().findViewById(R.id.nextText).performClick();
		Host.follow();
		Host.waitFor("the map log", () -> StubServer.records("persistDetails").size() == 2);
		JSONObject map = record("persistDetails", "useDetailsRecord", 1);
		assertEquals(serial, map.getString("jllsh"));
		assertEquals("00863299030001", map.getString("scenicRegionId"));
		assertEquals("-1", map.getString("scenicSpotId"));
		assertEquals("拙政园", map.getString("materialCode"));
		assertEquals("2", map.getString("materialType"));
		assertEquals("3", map.getString("status"));
		Host.waitFor("the map answer", () -> answered("LogService--enterParkMap:"));
	}
}
