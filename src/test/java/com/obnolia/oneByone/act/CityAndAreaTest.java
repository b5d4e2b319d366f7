/*
 * Walks the city and area screens of a started app. It keeps each activity it builds so that
 * screens can come back to the front as they would in an Android task. go takes the next started
 * intent and makes one of two choices: it brings an open, unfinished screen forward when the
 * intent asks to reorder it to the front, or else it builds a new one. The open map is what lets a
 * returning area list or wall be the same object. started only peeks at the next intent, for
 * checks where the screen need not be built. The tests read list rows, toasts, GlobalApp and
 * AppConfig statics, cover files on disk and HistoryDao.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obnolia.Host;
import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.scenic.ScenicDetailAct;
import com.obnolia.oneByone.act.scenic.ScenicHistoryAct;
import com.obnolia.oneByone.act.scenic.ScenicListAct;
import com.obnolia.oneByone.act.scenicpoint.WallAct;
import com.obnolia.oneByone.data.HistoryDao;
import com.obnolia.oneByone.map.act.MapAct;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class CityAndAreaTest {

	/**
	 * Holds one controller per activity class, so a later go for that class can reuse it; building
	 * a second screen of the same class replaces the first entry.
	 */
	private final Map<Class<?>, ActivityController<? extends Activity>> open = new HashMap<>();

	/** First start at 中山陵 with the trial declined: the user is in 南京's areas. */
	private ScenicAct startAtZhongshanling() {
		Host.install();
		SplashAct splash = Host.launch(SplashAct.class);
		GlobalApp app = (GlobalApp) splash.getApplication();
		// Repeats the fix on every poll until GlobalApp has a location, so the test does not
		// depend on when the app starts listening.
		Host.waitFor("a fix", () -> {
			Host.fix(118.8480, 32.0600);
			return app.location != null;
		});
		Host.waitFor("the trial dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		return (ScenicAct) go();
	}

	/**
	 * Host.follow as Android does it in a task: a screen asked for with REORDER_TO_FRONT that is
	 * still open comes back to the front (restart, resume) instead of a new one; a started screen
	 * is not the task root.
	 */
	private Activity go() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		Class<? extends Activity> cls = classOf(intent);
		ActivityController<? extends Activity> c = open.get(cls);
		// Reuse needs all three: an open screen of that class, that screen not finishing, and the
		// REORDER_TO_FRONT flag. Otherwise a new screen is built, even if one of that class is
		// open.
		if (c != null && !c.get().isFinishing()
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			// Follows the lifecycle of a screen brought back to the front, handing it the new
			// intent before restart and resume.
			c.pause().stop().newIntent(intent).restart().resume();
		} else {
			c = Robolectric.buildActivity(cls, intent).setup();
			open.put(cls, c);
			// Marks the new screen as not the task root, as for any screen started from another.
			shadowOf(c.get()).setIsTaskRoot(false);
		}
		return c.get();
	}

	/** The screen the app asked for last (not started). */
	private static Class<? extends Activity> started() {
		return classOf(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// An intent naming a class that cannot be loaded fails the test.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The user pulls the list down while it is at the top. */
	private static void pull(ListView list) {
		// A down, two moves of 100 pixels each and an up, all at x 50 and 50 ms apart, make a
		// 200-pixel downward drag from y 50 to y 250.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 250, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 250, 0));
	}

	private static void search(Activity act, String words) {
		((EditText) act.findViewById(R.id.searchedit)).setText(words);
		act.findViewById(R.id.searchbtn).performClick();
	}

	/** The names in the rows of a list, top down. */
	private static List<String> rows(ListView list, int nameId) {
		// Runs pending main-looper work first, so the rows show the adapter's latest data.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<>();
		// Reads only the rows currently laid out as children, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(Host.texts(list.getChildAt(i).findViewById(nameId)).toString());
		}
		return out;
	}

	private static void tap(ListView list, int position) {
		// Clicks using the row view at that position, so the position must already be laid out.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void cityListShowsCoversNearestAndOpensAreasAndSearchAcrossCities() {
		ScenicAct scenic = startAtZhongshanling();
		ListView areas = scenic.findViewById(R.id.listscenic);
		tap(areas, 0);
		WallAct wall = (WallAct) go();
		wall.findViewById(R.id.preText).performClick();
		// Pressing the back text asks a yes/no question, and yes leads to the city list.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		CityAct cities = (CityAct) go();

		ListView list = cities.findViewById(R.id.listcity);
		// Each row's texts form a list, so the rows print as nested brackets.
		assertEquals("[[南京], [无锡]]", rows(list, R.id.cityName).toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.nearest_city).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.nearest_city).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.havedowned_city).getVisibility());
		// Both city covers must appear in the private directory before the list can draw them.
		for (String city : new String[] { "00863201", "00863202" }) {
			File cover = new File(AppConfig.getPrivateDir() + "/obnolia/data/0086/" + city + "/img/" + city + ".jpg");
			Host.waitFor("the cover of " + city, cover::exists);
		}
		ActivityController<? extends Activity> c = open.get(CityAct.class);
		// After the cover files exist, a pause and resume of the city list is how the test gets
		// the covers drawn.
		c.pause().resume();
		Host.waitFor("the covers shown", () -> ((ImageView) list.getChildAt(1).findViewById(R.id.cityImg)).getDrawable() != null);

		// 无锡: the open area list comes back with 无锡's areas
		tap(list, 1);
		// go reuses the open ScenicAct, so the very same object must come back.
		assertEquals(scenic, go());
		assertEquals("[[灵山胜境], [鼋头渚]]", rows(areas, R.id.scenicName).toString());

		// search across cities from the city list
		wall.findViewById(R.id.preText).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertEquals(cities, go());
		// Pulling the list down while it is at its top reveals the search bar.
		pull(list);
		assertEquals(View.VISIBLE, cities.findViewById(R.id.searchLayout).getVisibility());
		search(cities, "山");
		ScenicListAct hits = (ScenicListAct) go();
		ListView hitList = hits.findViewById(R.id.listscenic);
		assertEquals("[[中山陵], [灵山胜境]]", rows(hitList, R.id.scenicName).toString());
		// The second hit is 灵山胜境 in 无锡, so tapping it switches the current city and area before
		// the wall opens.
		tap(hitList, 1);
		assertEquals(WallAct.class, started());
		assertEquals("00863202", AppConfig.curCityCode);
		assertEquals("无锡", GlobalApp.cityName);
		assertEquals("00863202030002", GlobalApp.curScenicCode);

		hits.onBackPressed();
		assertTrue(hits.isFinishing());
		// The search box is still on the city list after the hit list closes.
		search(cities, "长城");
		ScenicListAct none = (ScenicListAct) go();
		assertTrue(Host.texts(none.getWindow().getDecorView()).toString().contains("没有找到"));
	}

	@Test
	public void aFreshStartsCityListOpensTheTappedCitysAreas() {
		Host.install();
		Host.launch(SplashAct.class);
		Host.waitFor("the trial dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		tap(((CityAct) go()).findViewById(R.id.listcity), 1);
		ScenicAct scenic = (ScenicAct) go();
		assertEquals("[[灵山胜境], [鼋头渚]]", rows(scenic.findViewById(R.id.listscenic), R.id.scenicName).toString());
		assertTrue(Host.texts(scenic.findViewById(R.id.headerLayout)).contains("无锡"));
	}

	@Test
	public void aFixShowsItsCoordinates() {
		Host.install();
		Host.launch(ScenicAct.class);
		Host.fix(118.848, 32.06);
		// The toast shows longitude, then latitude, joined by a comma.
		assertEquals("118.848,32.06", ShadowToast.getTextOfLatestToast());
	}

	/** 玄武湖 has no map; the same wall then shows 鼋头渚 and a fix there puts its nearest point first. */
	@Test
	public void aWallBroughtBackForAnotherAreaSortsByAFixThere() {
		ScenicAct scenic = startAtZhongshanling();
		ListView areas = scenic.findViewById(R.id.listscenic);
		// Position 1 is the second row in both cities, which is how the same tap reaches a
		// different area after the switch.
		tap(areas, 1);
		WallAct wall = (WallAct) go();
		wall.findViewById(R.id.preText).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		tap(((CityAct) go()).findViewById(R.id.listcity), 1);
		assertEquals(scenic, go());
		tap(areas, 1);
		assertEquals(wall, go());
		GridView grid = wall.findViewById(R.id.picwall_gridview);
		Host.fix(120.2240, 31.5215); // at 充山隐秀
		// The grid shows five texts, and the first two are the nearest label and the point's name,
		// so the point at the fix has been moved first.
		Host.waitFor("the nearest point first", () -> Host.texts(grid).size() == 5
				&& Host.texts(grid).subList(0, 2).equals(List.of("最近", "充山隐秀")));
	}

	@Test
	public void areasSearchInCityIntroductionAndHistory() {
		ScenicAct scenic = startAtZhongshanling();
		ListView areas = scenic.findViewById(R.id.listscenic);
		assertEquals("[[中山陵], [玄武湖], [夫子庙]]", rows(areas, R.id.scenicName).toString());
		assertEquals(View.VISIBLE, areas.getChildAt(0).findViewById(R.id.nearest_scenic).getVisibility());
		assertEquals(View.INVISIBLE, areas.getChildAt(1).findViewById(R.id.nearest_scenic).getVisibility());
		File cover = new File(AppConfig.getExternalDir() + "/obnolia/data/0086/00863201/img/00863201030001.jpg");
		Host.waitFor("the area's cover", cover::exists);

		pull(areas);
		EditText words = scenic.findViewById(R.id.searchedit);
		words.setText("中山陵夫子庙玄武湖鼋头渚");
		// The box keeps at most ten characters, so the twelve typed are cut to ten.
		assertEquals("中山陵夫子庙玄武湖鼋", words.getText().toString());
		// Going past the limit also shows a dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		search(scenic, "夫子");
		assertEquals("[[夫子庙]]", rows(areas, R.id.scenicName).toString());
		search(scenic, "长城");
		// A search with no hits opens a separate screen saying nothing was found, and the area
		// list keeps its earlier filter.
		assertTrue(Host.texts(go().getWindow().getDecorView()).toString().contains("没有找到"));
		assertEquals("[[夫子庙]]", rows(areas, R.id.scenicName).toString());
		// An empty search brings back the full list.
		search(scenic, "");
		assertEquals("[[中山陵], [玄武湖], [夫子庙]]", rows(areas, R.id.scenicName).toString());

		areas.getChildAt(0).findViewById(R.id.detailButton).performClick();
		ScenicDetailAct detail = (ScenicDetailAct) go();
		List<String> texts = Host.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("中山陵简介"));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("中山陵是孙中山先生的陵寝")));
		assertNotNull(((ImageView) detail.findViewById(R.id.scenicImg)).getDrawable());
		detail.findViewById(R.id.toMapAct).performClick();
		assertEquals(MapAct.class, started());
		detail.findViewById(R.id.toWallAct).performClick();
		assertEquals(WallAct.class, started());
		detail.findViewById(R.id.preText).performClick();
		assertEquals(ScenicAct.class, started());
		detail.onBackPressed();
		assertTrue(detail.isFinishing());

		// Opening an area's wall records a visit, and the history lists the latest visit first.
		tap(areas, 2);
		assertEquals(WallAct.class, started());
		Host.waitFor("the visit recorded", () -> HistoryDao.loadHistory().size() == 1);
		tap(areas, 0);
		Host.waitFor("both visits recorded", () -> HistoryDao.loadHistory().size() == 2);
		// The menu key is sent as a down and up pair to the window's root, which opens the
		// screen's popup menu.
		scenic.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		scenic.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(scenic.popupWindow.isShowing());
		scenic.popupWindow.getContentView().findViewById(R.id.menuhistory).performClick();
		ScenicHistoryAct history = (ScenicHistoryAct) go();
		ListView visited = history.findViewById(R.id.listscenic);
		assertEquals("[[中山陵], [夫子庙]]", rows(visited, R.id.scenicName).toString());
		// Tapping a history row makes that area current before its wall opens.
		tap(visited, 1);
		assertEquals(WallAct.class, started());
		assertEquals("00863201030002", GlobalApp.curScenicCode);
		assertEquals("夫子庙", GlobalApp.curScenicName);
	}
}
