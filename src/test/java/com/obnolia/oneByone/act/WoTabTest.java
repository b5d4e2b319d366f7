/*
 * Tests WoTabAct, reached on a new install by refusing the trial, picking the first city and
 * choosing the menu's 我的 entry. The tab pages are ActivityGroups, so the screen in a tab is its
 * group's current activity, and the HostEmbedding shadows let those embedded activities run.
 * PaySdk answers a payment with the string given to setAnswer, and the @After reset restores the
 * default, which the first test shows comes back unpaid.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.ListView;

import com.obnolia.Host;
import com.obnolia.HostEmbedding;
import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.scenicpoint.WallAct;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import walletpay.PaySdk;

/** The "my" tab host (WoTabAct): paying for the city's guide, my cities and their parks, free use. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostEmbedding.NoSandbox.class, HostEmbedding.Child.class, HostEmbedding.Group.class,
		HostEmbedding.Tabs.class, HostEmbedding.RealTabHost.class, HostEmbedding.RealTabSpec.class})
public class WoTabTest {

	@After
	public void unpaidAgain() {
		// PaySdk's answer is static, so without this reset one test's answer would carry over into
		// the next.
		PaySdk.setAnswer(null);
	}

	/** A new install: "no" to the trial, Nanjing picked in the city list, then the menu's 我的. */
	private static WoTabAct firstStartThenTabs() {
		Host.install();
		Host.launch(SplashAct.class);
		Host.waitFor("the trial offer", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		ListView cities = Host.follow().findViewById(R.id.listcity);
		cities.performItemClick(null, 0, 0);
		ScenicAct scenic = (ScenicAct) Host.follow();
		// The menu key's down and up events go through the decor view, which makes ScenicAct show
		// its popupWindow.
		scenic.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		scenic.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		scenic.popupWindow.getContentView().findViewById(R.id.menuminebutton).performClick();
		return (WoTabAct) Host.follow();
	}

	/** Taps a tab and answers the activity it shows. */
	private static Activity tab(WoTabAct tabs, int index) {
		tabs.getTabWidget().getChildTabViewAt(index).performClick();
		// Clicking the tab's view switches tabs, and getCurrentActivity then answers that tab's
		// activity.
		return tabs.getCurrentActivity();
	}

	/** The activity shown inside a tab page's group. */
	private static Activity inGroup(Activity group) {
		return ((ActivityGroup) group).getCurrentActivity();
	}

	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null while there is no alert or the latest one is closed, so waitFor can poll until an
		// answer shows.
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	private static List<String> seen(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	@Test
	public void payIsAnsweredUnpaidAndABadSignatureIsRefused() {
		WoTabAct tabs = firstStartThenTabs();
		PayAct pay = (PayAct) inGroup(tab(tabs, 1));
		assertTrue(seen(tabs).contains("您共需支付9.9元"));
		assertTrue(seen(tabs).toString(), seen(tabs).stream().anyMatch(t -> t.startsWith("南京共有3个景区")));

		pay.findViewById(R.id.btnPay).performClick();
		Host.waitFor("the payment's answer", () -> alert() != null);
		// With no answer set, the payment comes back as cancelled and the cancel message is shown.
		assertEquals("用户中途取消,支付没有成功,请重新进行支付.", alert());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		int orders = StubServer.records("payOrder").size();
		// resultStatus 9000 with success true, but a sign value that does not verify: the app must
		// show check_sign_failed and send no payOrder.
		PaySdk.setAnswer("resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"" + pay.orderId
				+ "\"&success=\"true\"&sign_type=\"RSA\"&sign=\"bm90IGEgc2lnbmF0dXJl\"}");
		pay.findViewById(R.id.btnPay).performClick();
		Host.waitFor("the payment's answer", () -> alert() != null);
		assertEquals(pay.getString(R.string.check_sign_failed), alert());
		assertEquals(orders, StubServer.records("payOrder").size());
	}

	@Test
	public void myCitiesListBoughtCitiesTheirParksAndNothingForAGuest() {
		WoTabAct tabs = firstStartThenTabs();
		WoCitysAct cities = (WoCitysAct) inGroup(tab(tabs, 0));
		// A new install has bought no cities.
		assertEquals(0, cities.getListView().getCount());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db",
				null, SQLiteDatabase.OPEN_READWRITE);
		// Two paid rows: city 00863202 under this device's id, and 00863201 under another key;
		// only rows keyed by this device may be listed.
		db.execSQL("insert into paid_list (pl_key, pl2sc_code, pl_zip_ver) values (?, '00863202', 1)",
				new Object[] {Host.DEVICE_ID});
		db.execSQL("insert into paid_list (pl_key, pl2sc_code, pl_zip_ver) values ('860000000000002', '00863201', 1)");
		db.close();
		// Leaving the tab and coming back makes the cities tab read paid_list again.
		tab(tabs, 2);
		cities = (WoCitysAct) inGroup(tab(tabs, 0));
		Host.waitFor("my city", () -> seen(tabs).contains("无锡"));
		assertEquals(1, cities.getListView().getCount()); // not the other device's 南京

		cities.getListView().performItemClick(null, 0, 0);
		// The city row opens WoParksAct inside the same group, so the group's current activity
		// changes.
		WoParksAct parks = (WoParksAct) inGroup(tabs.getCurrentActivity());
		Host.waitFor("its parks", () -> seen(tabs).containsAll(List.of("灵山胜境", "鼋头渚")));
		assertFalse(seen(tabs).contains("中山陵"));
		ListView parkList = parks.getListView();
		int yuantouzhu = 0;
		// Finds the row whose texts include the park; the loop only sees rows that are already
		// laid out as children.
		while (!Host.texts(parkList.getChildAt(yuantouzhu)).contains("鼋头渚")) {
			yuantouzhu++;
		}
		parkList.performItemClick(null, yuantouzhu, 0);
		// A park opens WallAct outside the tab host, so the test waits for it in the
		// started-activity queue.
		Host.waitFor("the park's points", () -> shadowOf(parks.getApplication()).peekNextStartedActivity() != null);
		WallAct wall = (WallAct) Host.follow();
		Host.waitFor("its points", () -> seen(wall).containsAll(List.of("充山隐秀", "长春桥", "鼋头渚", "太湖仙岛")));
		// the park's own city (not 南京, shown before) and its map button
		assertEquals(List.of("鼋头渚", "无锡", "地图"), Host.texts(wall.findViewById(R.id.headerLayout)));

		// Back from the parks returns to the cities inside the group, and the tab host stays open.
		parks.onBackPressed();
		assertFalse(tabs.isFinishing());
		assertTrue(inGroup(tabs.getCurrentActivity()) instanceof WoCitysAct);
		Host.waitFor("the cities again", () -> seen(tabs).contains("无锡") && !seen(tabs).contains("鼋头渚"));

		// btnTy continues as a guest; for a guest, a new tab host's cities tab sets no list
		// adapter at all.
		Host.launch(LoginAct.class).findViewById(R.id.btnTy).performClick();
		WoTabAct guestTabs = Host.launch(WoTabAct.class);
		assertNull(((WoCitysAct) inGroup(tab(guestTabs, 0))).getListAdapter());
	}

	@Test
	public void freeUseReportsTheDevice() {
		WoTabAct tabs = firstStartThenTabs();
		tab(tabs, 2).findViewById(R.id.btnfree).performClick();
		// The free-use button sends addPhoneRecord carrying the device id and the SIM serial.
		Host.waitFor("the device's record", () -> StubServer.records("addPhoneRecord").stream()
				.anyMatch(r -> r.contains("deviceId=" + Host.DEVICE_ID)
						&& r.contains("simSerial=89860000000000000001")));
	}
}
