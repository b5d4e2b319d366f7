/*
 * Exercises the map screen of one area, reached either from its picture wall or from another
 * area's introduction. Most tests build the screen through a kept ActivityController, so they can
 * stop it and bring it back, as Android does when its intent is sent again. Helpers read the
 * layout positions of views inside the map layer, the resource behind a button's background, and
 * the bitmap pixels. They also send synthetic touches and filter the details records stored by the
 * stub server. Positions are checked in view pixels at the scales given in the class comment, and
 * GPS state is driven through HostGps and Host.fix.
 */
package com.obnolia.oneByone.map.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.Host;
import com.obnolia.HostGps;
import com.obnolia.config.AppConfig;
import com.obnolia.map.model.MapConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.ScenicAct;
import com.obnolia.oneByone.act.media.BufferedMediaPlayer;
import com.obnolia.oneByone.act.media.PlayerStatus;
import com.obnolia.oneByone.act.scenicpoint.WallAct;
import com.obnolia.oneByone.act.scenicpoint.WallPlayer;
import com.obnolia.oneByone.model.RouteInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The area map of 中山陵 (1100x1300 px, shown at scale 0.5 on the 320x402 map view, first centred
 * at offset -195,-224), opened from its picture wall; 夫子庙 has no map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActTest {
	/**
	 * Code of the mapped area. It is matched against each list row in pick and also names the zip
	 * kept under the map folder.
	 */
	private static final String AREA = "00863201030001";
	/**
	 * Kept by openMap so that later steps can pause, stop and restart the same MapAct instance
	 * instead of creating a new one.
	 */
	private ActivityController<MapAct> ctl;
	private MapAct map;
	/**
	 * Launched at most once per test: the first pick installs and opens the list, and later picks
	 * reuse it.
	 */
	private ScenicAct list;

	/** Picks the area in the area list, or its introduction. */
	private void pick(String area, boolean detail) {
		if (list == null) {
			Host.install();
			list = Host.launch(ScenicAct.class);
		}
		ListView lv = list.findViewById(R.id.listscenic);
		for (int i = 0; i < lv.getCount(); i++) {
			// The row is matched by getEndDate, the field that holds the area code. The child at
			// index i is taken as the row at position i, so the area sought must be among the rows
			// laid out from the top.
			if (((RouteInfo) lv.getItemAtPosition(i)).getEndDate().equals(area)) {
				if (detail) {
					lv.getChildAt(i).findViewById(R.id.detailButton).performClick();
				} else {
					lv.performItemClick(lv.getChildAt(i), i, 0);
				}
			}
		}
	}

	/**
	 * Pops the next activity intent the application started, so each call consumes one. A
	 * navigation with no started activity fails here.
	 */
	private static Intent next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** The area's picture wall, its "地图" button, the map loaded; the controller is kept for returns. */
	private void openMap() {
		pick(AREA, false);
		Host.follow().findViewById(R.id.nextText).performClick();
		// The map is built from the wall's intent rather than followed, so that the test keeps its
		// controller for the returns done in back.
		ctl = Robolectric.buildActivity(MapAct.class, next()).setup();
		map = ctl.get();
		// The map is ready once the loading layer is hidden.
		Host.waitFor("the map", () -> !map.findViewById(R.id.mapload_layout).isShown());
	}

	/** Android brings the map back to the front for the intent it was sent. */
	private void back(String what) {
		// The intent just sent must target the map, because only then does Android resume the
		// existing screen rather than open another.
		assertEquals(MapAct.class.getName(), next().getComponent().getClassName());
		// Brings the kept screen back through restart, start and resume, the order Android uses
		// when a stopped activity returns.
		ctl.restart().start().resume();
		Host.waitFor(what, () -> !map.findViewById(R.id.mapload_prog).isShown());
	}

	/**
	 * Spot buttons are the TextView children of the map layer, found by their label. A missing
	 * label fails the test.
	 */
	private View button(String name) {
		ViewGroup spots = map.findViewById(R.id.circle);
		for (int i = 0; i < spots.getChildCount(); i++) {
			View v = spots.getChildAt(i);
			if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no button " + name);
	}

	/**
	 * Views in the map layer are placed by AbsoluteLayout, so their position is the x and y of
	 * their layout params.
	 */
	private static int[] at(View v) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
		return new int[] { lp.x, lp.y };
	}

	/**
	 * The map layer's own position is the map offset, which is negative once the picture has been
	 * moved left or up.
	 */
	private int[] offset() {
		return at(map.findViewById(R.id.circle));
	}

	private static int drawable(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Compares the low three bytes (blue, green, red) one at a time, allowing a difference of up
	 * to 7 per channel. Alpha is ignored, so small colour drift from tile scaling still passes.
	 */
	private static void near(int rgb, int pixel) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Integer.toHexString(pixel), Math.abs((rgb >> shift & 255) - (pixel >> shift & 255)) < 8);
		}
	}

	/**
	 * The xy values come in pairs, one per pointer, and pointers get ids 0, 1 and so on. For
	 * example, four floats make a two-finger event. The action must already carry a pointer index
	 * for POINTER_DOWN and POINTER_UP.
	 */
	private static void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Matches a raw substring of each stored JSON body, so the field must be written exactly as
	 * the app serialises it, without spaces.
	 */
	private static List<String> reports(String field) {
		return StubServer.records("persistDetails").stream().filter(r -> r.contains(field))
				.collect(Collectors.toList());
	}

	/**
	 * True only while the shared player is playing a URL that contains the point code.
	 */
	private static boolean plays(String point) {
		return BufferedMediaPlayer.getPlayer() != null && BufferedMediaPlayer.getPlayer().isPlaying()
				&& PlayerStatus.currentUrl.contains(point);
	}

	@Test
	public void loadsTheTilesFromTheStandInAndKeepsTheZip() {
		openMap();
		Bitmap tiles = ((BitmapDrawable) ((ImageView) map.findViewById(R.id.mapImage)).getDrawable()).getBitmap();
		// the visible tiles from column 1, row 1 on, a checkerboard at half size
		near(0xefe6c8, tiles.getPixel(10, 10));
		near(0xcfe3b5, tiles.getPixel(130, 10));
		near(0xcfe3b5, tiles.getPixel(10, 130));
		// A loaded map accepts touches on its touch layer.
		assertTrue(map.touchLayout.isEnabled());
		assertTrue(Host.texts(map.getWindow().getDecorView()).containsAll(List.of("中山陵", "南京", "文字介绍", "博爱坊", "祭堂")));
		File kept = new File(AppConfig.getExternalDir(), "obnolia/data/0086/00863201/map/" + AREA + ".zip");
		// The zip is written after the map is shown, so the test waits for a non-empty file rather
		// than reading it right away.
		Host.waitFor("the kept zip", () -> kept.length() > 0);
		Host.waitFor("the map report", () -> !reports("\"status\":\"3\"").isEmpty());
	}

	/** On a screen larger than the map picture, the map starts at its full size. */
	@Test
	@Config(qualifiers = "w1200dp-h1400dp")
	public void aMapSmallerThanTheScreenStartsAtFullSize() {
		openMap();
		// The screen is larger than the 1100x1300 picture, so the scale is 1 instead of 0.5.
		assertEquals(1.0f, MapConfig.getInstance().getScale(), 0f);
	}

	@Test
	public void aClosedMapNoLongerListensToTheGpsStatus() {
		openMap();
		HostGps gps = Shadow.extract(map.getSystemService(LocationManager.class));
		assertEquals(1, gps.statusListeners.size());
		// Destroying the map must remove the status listener it registered, leaving the list
		// empty.
		ctl.pause().stop().destroy();
		assertTrue(gps.statusListeners.isEmpty());
	}

	@Test
	public void anAreaWithoutMapSaysSo() {
		// Opens the area without a map through its introduction, because it has no picture wall
		// route to a map.
		pick("00863201030002", true);
		Host.follow().findViewById(R.id.toMapAct).performClick();
		MapAct noMap = (MapAct) Host.follow();
		Host.waitFor("the answer", () -> !noMap.findViewById(R.id.mapload_prog).isShown());
		assertTrue(Host.texts(noMap.findViewById(R.id.mapload_layout)).contains("此景区地图数据正在制作或网络故障"));
		noMap.findViewById(R.id.largebutton).performClick();
		noMap.findViewById(R.id.smallbutton).performClick();
		// With no map loaded, the zoom buttons raise no toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void anAreaWithoutMapAfterAFixInsideAMapIsNotInParkAndHasNoRoutes() {
		HostGps.satellites(30, 30, 30, 20, 20);
		openMap();
		View gps = map.findViewById(R.id.gpsbutton);
		Host.waitFor("a good signal", () -> drawable(gps) == R.drawable.signal3);
		// A fix that falls inside the map area shows the visitor marker.
		Host.fix(118.8499353, 32.0591774);
		assertTrue(map.findViewById(R.id.mypoint).isShown());
		map.findViewById(R.id.preText).performClick();
		// Consumes the list's intent, so the back call below sees the map intent.
		next();
		ctl.pause().stop();
		pick("00863201030002", true);
		Host.follow().findViewById(R.id.toMapAct).performClick();
		// The same MapAct now serves the area without a map, having kept the earlier fix.
		back("夫子庙's answer");
		map.findViewById(R.id.mylocationbutton).performClick();
		assertEquals("您当前不在景区内", ShadowToast.getTextOfLatestToast());
		map.findViewById(R.id.bestRoute).performClick();
		assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getCount());
		Host.waitFor("the entry report", () -> !reports("\"materialCode\":\"夫子庙\"").isEmpty());
		// Entering that area is reported as outside the area.
		assertTrue(reports("\"materialCode\":\"夫子庙\"").get(0).contains("\"inScenicRegion\":\"N\""));
	}

	@Test
	public void dragsWithinTheMapAndZoomsByStepsToItsEnds() {
		openMap();
		View touch = map.touchLayout;
		// The drag moves the offset by the finger's change. From 100,100 to 120,130 the offset
		// goes from -195,-224 to -175,-194.
		touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
		touch(touch, MotionEvent.ACTION_MOVE, 120, 130);
		assertEquals(-175, offset()[0]);
		assertEquals(-194, offset()[1]);
		// From 120,130 to 500,500 the offset would go to 205,176. It is held at 0,0 instead, since
		// the map edge may not pass the view's top left.
		touch(touch, MotionEvent.ACTION_MOVE, 500, 500);
		touch(touch, MotionEvent.ACTION_UP, 500, 500);
		assertEquals(0, offset()[0]);
		assertEquals(0, offset()[1]);

		View in = map.findViewById(R.id.largebutton);
		View out = map.findViewById(R.id.smallbutton);
		// Zoom-out starts disabled, because the map opens at its smallest scale, 0.5.
		assertEquals(R.drawable.smalldisabled, drawable(out));
		out.performClick();
		assertEquals("地图已缩小到最小", ShadowToast.getTextOfLatestToast());
		// fingers 60 px apart zoom nothing; 100 px apart, then 210: one step in
		touch(touch, MotionEvent.ACTION_DOWN, 100, 200);
		touch(touch, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 160, 200);
		touch(touch, MotionEvent.ACTION_MOVE, 10, 200, 310, 200);
		touch(touch, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 200, 310, 200);
		touch(touch, MotionEvent.ACTION_UP, 10, 200);
		// 博爱坊's centre is at picture x 501, so at scale 0.5 its button sits at 251. The first
		// pinch therefore changed nothing.
		assertEquals(251, at(button("博爱坊"))[0]);
		touch(touch, MotionEvent.ACTION_DOWN, 100, 200);
		touch(touch, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 200, 200);
		touch(touch, MotionEvent.ACTION_MOVE, 50, 200, 260, 200);
		touch(touch, MotionEvent.ACTION_MOVE, 10, 200, 310, 200);
		// After one step in, the scale is 1 and the button is at 501. That is also the largest
		// scale, so zoom-in becomes disabled and zoom-out enabled.
		assertEquals(501, at(button("博爱坊"))[0]);
		assertEquals(R.drawable.largedisabled, drawable(in));
		assertEquals(R.drawable.smallselector, drawable(out));
		in.performClick();
		assertEquals("地图已放大到最大", ShadowToast.getTextOfLatestToast());
		out.performClick();
		// One step out brings the scale back to 0.5.
		assertEquals(251, at(button("博爱坊"))[0]);
		assertEquals(R.drawable.largeselector, drawable(in));
	}

	@Test
	public void aSpotButtonPlaysItsPointAndAReturnKeepsTheMap() {
		openMap();
		View spot = button("陵门");
		spot.performClick();
		// A clicked spot animates and swaps to the pause drawable while its point plays.
		assertNotNull(spot.getAnimation());
		assertEquals(R.drawable.audiopauseselector, drawable(spot));
		View panel = map.findViewById(R.id.player_panellayout);
		assertTrue(panel.isShown());
		ImageView picture = map.findViewById(R.id.player_spotview);
		Host.waitFor("the point's picture", () -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 218);
		Host.waitFor("its audio", () -> plays("00863201030001002"));
		Host.waitFor("the play report", () -> !reports("\"playType\":\"1\",\"materialType\":\"1\",\"materialCode\":\"陵门\"").isEmpty());

		map.findViewById(R.id.nextText).performClick();
		// The wall player is opened for the playing point. The map is only stopped, not destroyed.
		assertEquals(WallPlayer.class.getName(), next().getComponent().getClassName());
		ctl.pause().stop();
		ctl.restart().start().resume();
		// After the return, the map must not load again. Touch, panel and playing state all
		// survive.
		assertFalse(map.findViewById(R.id.mapload_layout).isShown());
		assertTrue(map.touchLayout.isEnabled());
		assertTrue(panel.isShown());
		assertEquals(R.drawable.audiopauseselector, drawable(spot));
		View other = button("碑亭");
		other.performClick();
		// Playing another spot resets the first button to its play drawable, so only one spot
		// shows as playing.
		assertEquals(R.drawable.audioplayselector, drawable(spot));
		assertEquals(R.drawable.audiopauseselector, drawable(other));
		Host.waitFor("the other audio", () -> plays("00863201030001003"));
	}

	@Test
	public void aPointPlayedOnTheWallIsMarkedOnItsMap() {
		openMap();
		map.findViewById(R.id.nextText).performClick();
		GridView grid = Host.follow().findViewById(R.id.picwall_gridview);
		for (int i = 0; i < grid.getCount(); i++) {
			// Wall items are maps whose "al_name" field holds the point name. Clicking the
			// matching item opens it on the wall.
			if ("碑亭".equals(((Map) grid.getItemAtPosition(i)).get("al_name"))) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		Host.follow().findViewById(R.id.nextText).performClick();
		back("the map again");
		// A point started outside the map is shown as playing on its button once the map returns.
		assertEquals(R.drawable.audiopauseselector, drawable(button("碑亭")));
	}

	@Test
	public void showsWhereTheVisitorIsInsideTheArea() {
		HostGps.satellites(30, 30, 30, 20, 20);
		openMap();
		View gps = map.findViewById(R.id.gpsbutton);
		Host.waitFor("a good signal", () -> drawable(gps) == R.drawable.signal3);
		View me = map.findViewById(R.id.mypoint);
		View locate = map.findViewById(R.id.mylocationbutton);
		Host.fix(118.8581342, 32.0532609);
		// A fix outside the area hides the marker, and locating then only gives a toast.
		assertFalse(me.isShown());
		locate.performClick();
		assertEquals("您当前不在景区内", ShadowToast.getTextOfLatestToast());
		// picture pixel 700,900
		Host.fix(118.8499353, 32.0591774);
		assertTrue(me.isShown());
		// Picture pixel 700,900 is at 350,450 when halved, plus the offset -195,-224: 155,226.
		assertEquals(-195 + 350, at(me)[0]);
		assertEquals(-224 + 450, at(me)[1]);
		locate.performClick();
		// Locating centres the marker horizontally, at 160 in the 320-wide view, and also moves
		// the map vertically.
		assertEquals(160, at(me)[0]);
		assertEquals(-248, offset()[1]);
	}

	@Test
	public void walkingIntoATalkPointWithAGoodFixPlaysItOnce() {
		HostGps.satellites(10, 10, 10, 10, 10);
		openMap();
		View gps = map.findViewById(R.id.gpsbutton);
		Host.waitFor("a fair signal", () -> drawable(gps) == R.drawable.signal2);
		View spot = button("博爱坊");
		// 博爱坊's circle: centre 501,1067, radius 60
		Host.fix(118.8487, 32.0583);
		assertTrue(map.findViewById(R.id.mypoint).isShown());
		// With only the signal2 level, a fix inside the circle does not trigger the point.
		assertNull(spot.getAnimation());

		HostGps.satellites(30, 30, 30, 30, 30);
		Host.waitFor("a good signal", () -> drawable(gps) == R.drawable.signal4);
		Host.fix(118.8487, 32.0583);
		// The same fix with signal4 does trigger it: the button animates, the audio plays, and a
		// report with playType 2 is sent.
		assertNotNull(spot.getAnimation());
		Host.waitFor("its audio", () -> plays("00863201030001001"));
		Host.waitFor("the report", () -> !reports("\"playType\":\"2\"").isEmpty());
		// A second fix still inside the circle keeps the point playing rather than starting it
		// again.
		Host.fix(118.8487, 32.0584);
		assertEquals(R.drawable.audiopauseselector, drawable(spot));
	}

	@Test
	public void listsTheRoutesAndDrawsThePickedOne() {
		openMap();
		ViewGroup way = map.findViewById(R.id.commendway);
		// (half size) route 1 runs from 501,1067 up to 497,850, route 2 from 260,1125 to 380,1100
		assertEquals(ORANGE, drawn(way).getPixel(249, 479));
		assertEquals(0, drawn(way).getPixel(160, 556));
		map.findViewById(R.id.bestRoute).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView routes = dialog.findViewById(R.id.list);
		// The dialog lists the two routes plus a clear row as its last entry.
		Host.waitFor("the route list", () -> routes.getChildCount() == 3);
		assertEquals("[中轴瞻仰路线, 快速游览路线, 清除路线]", Host.texts(routes).toString());
		routes.performItemClick(routes.getChildAt(1), 1, 0);
		// Choosing a route closes the dialog and draws that route.
		assertFalse(dialog.isShowing());
		assertEquals(ORANGE, drawn(way).getPixel(160, 556));
		map.findViewById(R.id.bestRoute).performClick();
		ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		Host.waitFor("the route list", () -> again.getChildCount() == 3);
		again.performItemClick(again.getChildAt(2), 2, 0);
		// The clear row removes the drawn route view from the layer.
		assertEquals(0, way.getChildCount());
	}

	private static final int ORANGE = Color.rgb(255, 144, 0);

	private static Bitmap drawn(ViewGroup way) {
		// The canvas is 550x650, the 1100x1300 picture at half size, so the route pixels fall
		// inside it.
		Bitmap b = Bitmap.createBitmap(550, 650, Bitmap.Config.ARGB_8888);
		way.getChildAt(0).draw(new Canvas(b));
		return b;
	}

	@Test
	public void showsTheGpsSignalAndLeadsToTheListAndTheText() {
		// With no satellites, the button shows no signal and its toast explains that automatic
		// narration is off.
		HostGps.satellites();
		openMap();
		View gps = map.findViewById(R.id.gpsbutton);
		Host.waitFor("no signal", () -> drawable(gps) == R.drawable.nosignal);
		gps.performClick();
		assertEquals("无GPS信号或者不在当前景区，无法自动触发语音导游讲解", ShadowToast.getTextOfLatestToast());
		Host.fix(118.8499353, 32.0591774);
		// With no signal, even a fix inside the area does not show the marker.
		assertFalse(map.findViewById(R.id.mypoint).isShown());
		HostGps.satellites(30, 30, 30, 20, 20, 20);
		Host.waitFor("a good signal", () -> drawable(gps) == R.drawable.signal3);
		gps.performClick();
		assertEquals("GPS信号强度很好，定位精度高", ShadowToast.getTextOfLatestToast());

		map.findViewById(R.id.nextText).performClick();
		// Next goes to the picture wall, and back goes to the area list.
		assertEquals(WallAct.class.getName(), next().getComponent().getClassName());
		map.findViewById(R.id.preText).performClick();
		assertEquals(ScenicAct.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void anotherAreasMapAndBackKeepsTheSignalAndTheMarker() {
		HostGps.satellites(30, 30, 30, 20, 20);
		openMap();
		View gps = map.findViewById(R.id.gpsbutton);
		Host.waitFor("a good signal", () -> drawable(gps) == R.drawable.signal3);
		map.findViewById(R.id.preText).performClick();
		assertEquals(ScenicAct.class.getName(), next().getComponent().getClassName());
		ctl.pause().stop();
		pick("00863201030002", true);
		Host.follow().findViewById(R.id.toMapAct).performClick();
		// Opening the area without a map reuses this MapAct and shows its loading layer with the
		// no-map message.
		back("夫子庙's answer");
		assertTrue(map.findViewById(R.id.mapload_layout).isShown());
		ctl.pause().stop();
		pick(AREA, false);
		Host.follow().findViewById(R.id.nextText).performClick();
		// Returning through 中山陵's wall reloads its map in the same screen.
		back("中山陵's map again");

		HostGps.satellites(10, 10, 10, 10, 10);
		Host.waitFor("a fair signal", () -> drawable(gps) == R.drawable.signal2);
		Host.fix(118.8499353, 32.0591774);
		View me = map.findViewById(R.id.mypoint);
		// The signal listener and marker still work after both switches, and locating centres the
		// marker at 160.
		assertTrue(me.isShown());
		map.findViewById(R.id.mylocationbutton).performClick();
		assertEquals(160, at(me)[0]);
	}
}
