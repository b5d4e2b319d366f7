/*
 * Covers start-up through SplashAct. A first start with a GPS fix unpacks bundled data, picks the
 * nearest city, registers the device with StubServer and offers a trial. Later starts skip all of
 * that, and the trial plays a bundled point's audio. RealSleep is installed, so a worker that
 * sleeps while waiting for a fix waits real time while Host.waitFor runs the main looper.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.obnolia.Host;
import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.media.BufferedMediaPlayer;
import com.obnolia.oneByone.act.media.PlayerStatus;
import com.obnolia.oneByone.act.scenicpoint.WallPlayer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class StartUpTest {

	/**
	 * Polls until the latest dialog exists and is showing, then returns it, since the trial offer
	 * comes only after the start-up work.
	 */
	private static Dialog trialDialog() {
		Host.waitFor("the trial dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** A fresh install started from its launcher while the device's GPS has a fix at the given place. */
	private static SplashAct firstStartWithAFixAt(double longitude, double latitude) {
		Host.install();
		SplashAct splash = Host.launch(SplashAct.class);
		GlobalApp app = (GlobalApp) splash.getApplication();
		// The fix is set again on every poll, so a location listener registered after the first
		// poll still receives one; the wait ends once GlobalApp holds a location.
		Host.waitFor("a fix", () -> {
			Host.fix(longitude, latitude);
			return app.location != null;
		});
		return splash;
	}

	@Test
	public void firstStartPreparesDataFindsNearestCityRegistersAndOffersTrial() {
		SplashAct splash = firstStartWithAFixAt(118.8480, 32.0600); // at 中山陵
		Dialog dialog = trialDialog();
		// The bundled data is unpacked into the private dir: the city's scenic database and the
		// 00863299 data folder.
		assertTrue(new File(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_00863201.db").exists());
		assertTrue(new File(AppConfig.getPrivateDir() + "/obnolia/data/0086/00863299").isDirectory());
		// The fix lies inside city 00863201, so it becomes the current city.
		assertEquals("00863201", AppConfig.curCityCode);
		assertEquals("南京", GlobalApp.cityName);
		// StubServer keeps each request it receives under its name; the regist record must carry
		// Host's device id.
		assertTrue(StubServer.records("regist").stream()
				.anyMatch(r -> r.contains("deviceId=" + Host.DEVICE_ID)));
		// The install report is sent on its own schedule, so it is waited for rather than asserted
		// at once.
		Host.waitFor("the install report", () -> StubServer.records("persistPrimary").stream()
				.anyMatch(r -> r.contains("\"userId\":\"afterInstall\"")));

		// Answering no to the trial finishes the splash and starts ScenicAct for the found city.
		dialog.findViewById(R.id.button_no).performClick();
		assertTrue(splash.isFinishing());
		Activity next = Host.follow();
		assertTrue(next instanceof ScenicAct);

		// started again while the city is known: straight on, nothing prepared or sent again
		int registered = StubServer.records("regist").size();
		// A second launch in the same process finds the city already set and finishes at once,
		// with no new dialog (the latest is still the first one) and no new regist.
		SplashAct again = Host.launch(SplashAct.class);
		assertTrue(again.isFinishing());
		assertTrue(Host.follow() instanceof ScenicAct);
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertEquals(registered, StubServer.records("regist").size());
	}

	@Test
	public void aFixInsideAWuxiAreaLandsOnWuxisAreas() {
		// A fix inside a Wuxi area puts Wuxi's areas on the first screen and none of Nanjing's.
		firstStartWithAFixAt(120.102, 31.435); // at 灵山胜境
		trialDialog().findViewById(R.id.button_no).performClick();
		List<String> texts = Host.texts(Host.follow().getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("无锡", "灵山胜境", "鼋头渚")));
		assertFalse(texts.toString(), texts.contains("中山陵"));
	}

	@Test
	public void aFixAtAWesternLongitudeStillFindsTheNearestCitysAreas() {
		// A fix at a negative longitude, far from every city, still resolves to the nearest city,
		// 00863201.
		firstStartWithAFixAt(-118.25, 34.05);
		trialDialog().findViewById(R.id.button_no).performClick();
		assertEquals("00863201", AppConfig.curCityCode);
		List<String> texts = Host.texts(Host.follow().getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("南京", "夫子庙", "中山陵")));
	}

	/** A later start in a new process, signed in: no trial, the launch report names the user. */
	@Test
	public void laterStartReportsSignedInUserAndGoesStraightOn() throws Exception {
		Host.install();
		Host.launch(SplashAct.class);
		trialDialog().findViewById(R.id.button_no).performClick();
		// Without any fix, answering no leads to CityAct, where a city is picked by hand.
		assertTrue(Host.follow() instanceof CityAct);

		// nanoTime makes the address unique, so registering it cannot collide with an account from
		// an earlier run.
		String email = "start" + System.nanoTime() + "@mail.example";
		register(email, "pw123");
		LoginAct login = Host.launch(LoginAct.class);
		((EditText) login.findViewById(R.id.etUid)).setText(email);
		((EditText) login.findViewById(R.id.etPwd)).setText("pw123");
		login.findViewById(R.id.btnLogin).performClick();
		// waitFor runs the main looper until LoginAct finishes, which is when the sign-in has gone
		// through.
		Host.waitFor("the sign-in", login::isFinishing);

		// Android ends the process; the next start is a new one with the same files.
		AppConfig.curCityCode = null;
		// These static fields and caches outlive an activity here, so each one is cleared by hand;
		// the started-activity queue and ShadowDialog are emptied so the checks below see only the
		// new start.
		AppConfig.confCache.clear();
		AppConfig.bundledConfCache.clear();
		GlobalApp.curScenicCode = GlobalApp.cityName = GlobalApp.curScenicName = null;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShadowDialog.reset();

		int registered = StubServer.records("regist").size();
		SplashAct splash = Host.launch(SplashAct.class);
		Host.waitFor("entering the app", splash::isFinishing);
		// A signed-in later start shows no trial dialog and goes straight to CityAct.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(Host.follow() instanceof CityAct);
		// The launch report must name the signed-in email with status 2, and no new registration
		// may be sent.
		Host.waitFor("the launch report", () -> StubServer.records("persistPrimary").stream()
				.anyMatch(r -> r.contains("\"userId\":\"" + email + "\"") && r.contains("\"status\":\"2\"")));
		assertEquals(registered, StubServer.records("regist").size());
	}

	@Test
	public void trialPlaysTheBundledPointOffline() {
		Host.install();
		SplashAct splash = Host.launch(SplashAct.class);
		// Yes to the trial finishes the splash and opens WallPlayer on the bundled point.
		trialDialog().findViewById(R.id.button_yes).performClick();
		assertTrue(splash.isFinishing());
		WallPlayer player = (WallPlayer) Host.follow();
		List<String> texts = Host.texts(player.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("远香堂"));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("远香堂是拙政园中部的主体建筑")));
		// Playback starts asynchronously, so the shared BufferedMediaPlayer is polled until it
		// plays.
		Host.waitFor("the bundled audio playing", () -> BufferedMediaPlayer.getPlayer() != null
				&& BufferedMediaPlayer.getPlayer().isPlaying());
		// The audio path lies in the private dir's bundled 00863299 data, so nothing has to be
		// downloaded first.
		assertEquals(AppConfig.getPrivateDir() + "/obnolia/data/0086/00863299/audio/00863299030001008_32Kbps.m4a",
				PlayerStatus.currentPath);
	}

	/** The user registered elsewhere (on the stand-in's own form). */
	private static void register(String email, String password) throws Exception {
		// Posts the registration form straight to regist.do over HTTP, outside the app.
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://mobile.example:8088/dms/service/account/regist.do").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("email=" + email + "&password=" + password).getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 fails the test here, before the app tries to sign in with the
		// account.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
