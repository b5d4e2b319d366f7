/*
 * Tests the 中山陵 area's picture wall and the point player on a fresh install. It covers the wall's
 * pictures and their order by the GPS fix, the pull-down search, audio that streams while being
 * saved and later plays from the saved copy, pausing for calls, and the usage report to
 * StubServer. The static helpers open the wall from ScenicAct, tap a picture and follow the
 * started activity, wait for playback, and advance the main looper's clock.
 */
package com.obnolia.oneByone.act.scenicpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolia.Host;
import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.CityAct;
import com.obnolia.oneByone.act.DialogActivity;
import com.obnolia.oneByone.act.ScenicAct;
import com.obnolia.oneByone.act.media.BufferedMediaPlayer;
import com.obnolia.oneByone.act.media.PlayerStatus;
import com.obnolia.oneByone.map.act.MapAct;
import com.obnolia.oneByone.model.RouteInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/** Issue 7: an area's picture wall, point search, the audio player, calls, the usage report. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {

	/**
	 * City 00863201's data below the external dir, with pictures under img/ and audio under
	 * audio/.
	 */
	static final String DATA = "/obnolia/data/0086/00863201/";

	/** A fresh install, ScenicAct, and a tap on the area named name: the wall it opens. */
	static WallAct openWall(String name) {
		Host.install();
		ScenicAct scenic = Host.launch(ScenicAct.class);
		ListView list = scenic.findViewById(R.id.listscenic);
		int i = 0;
		// The area is found by matching its RouteInfo start place, not by its position in the
		// list.
		while (!name.equals(((RouteInfo) list.getItemAtPosition(i)).getStartPlace())) {
			i++;
		}
		list.performItemClick(list.getChildAt(i), i, i);
		return (WallAct) Host.follow();
	}

	/** Taps the i-th picture of the wall: the player it opens. */
	static WallPlayer tap(WallAct wall, int i) {
		GridView grid = wall.findViewById(R.id.picwall_gridview);
		// Four cells mean the wall is built, so the tap lands on a real picture.
		Host.waitFor("the wall", () -> grid.getChildCount() == 4);
		grid.performItemClick(grid.getChildAt(i), i, i);
		return (WallPlayer) Host.follow();
	}

	/** The device's media player the app plays on. */
	static MediaPlayer device() {
		return BufferedMediaPlayer.getPlayer();
	}

	/** Waits until the point's audio plays and its saved copy is on the SD card. */
	static void playing(String point) {
		File saved = new File(AppConfig.getExternalDir() + DATA + "audio/" + point + "_24Kbps.mp3");
		// Both must hold: the device is playing, and the stream's saved 24Kbps copy exists as a
		// file on the SD card.
		Host.waitFor("the audio of " + point, () -> device() != null && device().isPlaying() && saved.isFile());
	}

	static void pass(long ms) {
		// Advances the main looper's clock by ms and runs whatever is scheduled in that span, such
		// as the player's time label and the panel change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String started() {
		// Takes the next started activity off the queue, so each call sees a later one; if none
		// was started, the call fails with a NullPointerException.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i.getComponent().getClassName();
	}

	@Test
	public void wallShowsPicturesNearestFirstAndLeadsToCityListOrMap() {
		WallAct wall = openWall("中山陵");
		GridView grid = wall.findViewById(R.id.picwall_gridview);
		// The pictures load after the grid fills, so both the four cells and each cell's drawable
		// are awaited.
		Host.waitFor("the points' pictures", () -> grid.getChildCount() == 4 && IntStream.range(0, 4)
				.allMatch(i -> ((ImageView) grid.getChildAt(i).findViewById(R.id.picwall_img)).getDrawable() != null));
		assertEquals(Arrays.asList("博爱坊", "陵门", "碑亭", "祭堂"), Host.texts(grid));
		assertTrue(new File(AppConfig.getExternalDir() + DATA + "img/00863201030001003_152-152.jpg").isFile());

		Host.fix(118.8485, 32.0632); // at 祭堂
		// A fix at 祭堂 adds a fifth cell in front: the 最近 label, followed by the nearest point.
		Host.waitFor("the nearest point first", () -> Host.texts(grid).size() == 5
				&& Host.texts(grid).subList(0, 2).equals(Arrays.asList("最近", "祭堂")));

		TextView map = wall.findViewById(R.id.nextText);
		assertEquals("地图", map.getText().toString());
		// The map text starts MapAct directly, while preText asks first: yes leads to CityAct, no
		// to MapAct.
		map.performClick();
		assertEquals(MapAct.class.getName(), started());
		wall.findViewById(R.id.preText).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertEquals(CityAct.class.getName(), started());
		wall.findViewById(R.id.preText).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		assertEquals(MapAct.class.getName(), started());
	}

	@Test
	public void searchReplacesTheWallOrSaysNothingFound() {
		WallAct wall = openWall("中山陵");
		GridView grid = wall.findViewById(R.id.picwall_gridview);
		Host.waitFor("the wall", () -> grid.getChildCount() == 4);
		View bar = wall.findViewById(R.id.searchLayout);
		assertEquals(View.GONE, bar.getVisibility());
		// A pull-down: down at y=100, moves to 160 and then 220, and up, 150 ms in all; made at
		// the grid's top, it reveals the search bar.
		long t = SystemClock.uptimeMillis(); // the wall pulled down at its top
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 160, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 220, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 220, 0));
		assertEquals(View.VISIBLE, bar.getVisibility());

		TextView edit = wall.findViewById(R.id.searchedit);
		edit.setText("碑");
		wall.findViewById(R.id.searchbtn).performClick();
		// A search matching a single point leaves only that point on the wall.
		Host.waitFor("the hit", () -> Host.texts(grid).equals(Arrays.asList("碑亭")));
		edit.setText("游客"); // an auxiliary point: not on the wall, not found
		wall.findViewById(R.id.searchbtn).performClick();
		// A search with no hit opens DialogActivity and leaves the previous result on the wall.
		assertEquals(DialogActivity.class.getName(), started());
		assertEquals(Arrays.asList("碑亭"), Host.texts(grid));
	}

	@Test
	public void playerStreamsSavesPlaysPausesAndPlaysTheSavedCopyNextTime() {
		WallPlayer player = tap(openWall("中山陵"), 1);
		playing("00863201030001002");
		// The player shows the point, its area, the map link, the point's text and the time as
		// elapsed/total; this clip lasts 2 s.
		assertEquals(Arrays.asList("陵门", "中山陵", "地图",
				"陵门以福建花岗石砌成，单檐歇山顶，覆蓝色琉璃瓦，设三个拱门，中门上方镌有孙中山手书“天下为公”四字。穿过陵门即是碑亭。",
				"00:00/00:02"), Host.texts(player.getWindow().getDecorView()));
		ImageView spot = player.findViewById(R.id.player_spotview);
		assertEquals(218, ((BitmapDrawable) spot.getDrawable()).getBitmap().getWidth());
		TextView time = player.findViewById(R.id.player_nowpostxt);
		// One second of looper time moves the label from 00:00 to 00:01.
		pass(1000);
		assertEquals("00:01/00:02", time.getText().toString());

		View play = player.findViewById(R.id.player_playbtn);
		play.performClick();
		assertFalse(device().isPlaying());
		play.performClick();
		assertTrue(device().isPlaying());

		View panel = player.findViewById(R.id.player_panellayout);
		View anchor = player.findViewById(R.id.player_anchorbtn);
		View sail = player.findViewById(R.id.player_setsailbtn);
		// The anchor hides the panel and shows the sail button, and the sail button reverses it;
		// 600 ms of looper time lets each change finish.
		anchor.performClick();
		pass(600);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, sail.getVisibility());
		sail.performClick();
		pass(600);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, sail.getVisibility());

		// 2000 ms more passes the 2-second end, so the label stops at 00:02/00:02 and playback
		// ends; play then starts it again.
		pass(2000); // to the end; play starts it again
		assertEquals("00:02/00:02", time.getText().toString());
		assertFalse(device().isPlaying());
		play.performClick();
		assertTrue(device().isPlaying());

		player.findViewById(R.id.preText).performClick();
		// Back to the wall, then point 3, then point 2 again, which this time plays from the copy
		// saved on its first play.
		player = tap((WallAct) Host.follow(), 2);
		playing("00863201030001003");
		player.findViewById(R.id.preText).performClick();
		player = tap((WallAct) Host.follow(), 1);
		SeekBar bar = player.findViewById(R.id.player_progresslayout);
		// the saved copy is whole at once; a stream counts only its whole kilobytes (93 here)
		Host.waitFor("the saved copy", () -> device().isPlaying() && bar.getSecondaryProgress() == 100);
	}

	/** A stream plays from growing snapshots: each player it replaces is released, one snapshot stays. */
	@Test
	public void aStreamReleasesTheReplacedPlayersAndKeepsOneSnapshot() {
		List<MediaPlayer> made = new ArrayList<>();
		// Collects every MediaPlayer created from here on, so the test can check that each
		// replaced player was released.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(mp));
		PlayerStatus.currentPath = "";
		WallPlayer player = tap(openWall("中山陵"), 1);
		playing("00863201030001002");
		// At least two players means the stream was played from more than one snapshot.
		assertTrue(made.size() >= 2);
		assertTrue(made.stream().filter(mp -> mp != device())
				.allMatch(mp -> shadowOf(mp).getState() == ShadowMediaPlayer.State.END));
		// Snapshots are cache files named playingMedia*, and only one of them remains.
		assertEquals(1, player.getCacheDir().list((dir, name) -> name.startsWith("playingMedia")).length);
	}

	@Test
	public void ringingPausesAndIdleResumesButNotWhatTheUserPaused() {
		WallPlayer player = tap(openWall("中山陵"), 1);
		playing("00863201030001002");
		TelephonyManager tm = player.getSystemService(TelephonyManager.class);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(device().isPlaying());
		// Off-hook keeps it paused just like ringing; only idle resumes playback.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(device().isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(device().isPlaying());

		// Once the user has paused, a call that ends must not start playback again.
		player.findViewById(R.id.player_playbtn).performClick();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(device().isPlaying());
	}

	@Test
	public void playedPointIsReportedWithTheFixAndShowsItsText() {
		WallAct wall = openWall("中山陵");
		// The fix is set before the tap, so the report carries its longitude.
		Host.fix(118.8485, 32.0632); // at 祭堂
		GridView grid = wall.findViewById(R.id.picwall_gridview);
		Host.waitFor("the nearest point first", () -> Host.texts(grid).contains("最近"));
		WallPlayer player = tap(wall, 0);
		assertTrue(Host.texts(player.getWindow().getDecorView()).contains(
				"祭堂位于392级台阶之上，融合中西建筑风格，正门上方刻“民族、民权、民生”。堂内正中是孙中山大理石坐像，后为墓室，站在祭堂平台可远眺南京城。"));
		// The usage report names the point, its area, the fix's longitude and the point's name as
		// materialCode.
		Host.waitFor("the usage report", () -> StubServer.records("persistDetails").stream().anyMatch(r ->
				r.contains("\"scenicSpotId\":\"00863201030001004\"") && r.contains("\"scenicRegionId\":\"00863201030001\"")
						&& r.contains("\"scenicLongitude\":\"118.8485\"") && r.contains("\"materialCode\":\"祭堂\"")));
	}
}
