/*
 * Drives a city download end to end through the UI: the menu opens the download screen, a tap and
 * a confirm start it, and the test waits on down_history until the archive's row appears. It then
 * checks the unpacked files, the byte count and the final notification. Last, it checks that the
 * city list and a second download screen both treat the city as downloaded.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnolia.Host;
import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2 of issue 10: the download screen from the menu, a city's download, the lists after it. */
@RunWith(RobolectricTestRunner.class)
public class CityDownloadTest {

	@Test
	public void downloadsACityFromTheMenuAndListsItAsDownloaded() throws Exception {
		// 64 MiB free on the SD card (64 << 20 bytes), with DownloadService started and registered
		// so the download screen's bindService gets its binder.
		Application app = DownloadHost.install(64L << 20);
		ScenicAct scenic = Host.launch(ScenicAct.class);
		DownCityAct down = DownloadHost.openFromMenu(scenic);
		// With nothing downloaded the screen has no listdown view at all, so findViewById answers
		// null, and both cities sit in listcity.
		assertNull("nothing downloaded: one list", down.findViewById(R.id.listdown));
		ListView all = down.findViewById(R.id.listcity);
		assertEquals(2, all.getAdapter().getCount());

		Dialog confirm = DownloadHost.tap(all, 0);
		String message = ((TextView) confirm.findViewById(R.id.message)).getText().toString();
		// Only the message's start is matched, the part naming the city, its 3 areas and the guide
		// size, so any text after it may change.
		assertTrue(message, message.startsWith("南京市现有3个景区，导游资料共0兆"));
		confirm.findViewById(R.id.button_yes).performClick();
		// The archive name's row is the download's last record, so waiting on it covers both the
		// transfer and the unpacking.
		Host.waitFor("the download's last record", () -> DownloadHost.downed("00863201.zip") != null);

		// The city code gets the downed mark "1" once its data is unpacked.
		assertEquals("1", DownloadHost.downed("00863201"));
		File city = new File(AppConfig.getExternalDir(), "obnolia/data/0086/00863201");
		assertTrue(new File(city, "img/00863201030003004_218-152.jpg").isFile());
		assertTrue(new File(city, "map/00863201030001.zip").isFile());
		// The archive is saved under obnolia/update and deleted once it is unpacked into
		// obnolia/data/0086/<code>.
		assertFalse("zip removed", new File(AppConfig.getExternalDir(), "obnolia/update/00863201.zip").exists());
		long served = new URL("http://www.travelguide.example:88/0086/00863201/00863201.zip").openConnection()
				.getContentLengthLong();
		// The helper's byte count must equal the Content-Length served for the same URL, that is,
		// the whole archive.
		assertEquals(served, down.downloadHelper.getDownloadedBytes());
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		// Notification 1 carries a RemoteViews layout; applying it into a throwaway FrameLayout
		// yields real views whose text and progress (100 means done) can be read.
		View shown = n.contentView.apply(app, new FrameLayout(app));
		assertTrue(((TextView) shown.findViewById(R.id.tv)).getText().toString().startsWith("南京数据解压完毕"));
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.pb)).getProgress());

		CityAct cityAct = Host.launch(CityAct.class);
		ListView cities = cityAct.findViewById(R.id.listcity);
		// CityAct shows the havedowned_city mark on row 0, the downloaded city, and leaves it
		// INVISIBLE, not GONE, on row 1.
		assertEquals(View.VISIBLE, cities.getAdapter().getView(0, null, cities).findViewById(R.id.havedowned_city).getVisibility());
		assertEquals(View.INVISIBLE, cities.getAdapter().getView(1, null, cities).findViewById(R.id.havedowned_city).getVisibility());

		DownCityAct again = DownloadHost.openFromMenu(cityAct);
		ListView downloaded = again.findViewById(R.id.listdown);
		ListView rest = again.findViewById(R.id.listcity);
		// After a download the screen splits the cities: the downloaded one in listdown and the
		// remaining one in listcity.
		assertEquals(1, downloaded.getAdapter().getCount());
		assertTrue(Host.texts(downloaded.getAdapter().getView(0, null, downloaded)).contains("南京"));
		assertEquals(1, rest.getAdapter().getCount());
		assertTrue(Host.texts(rest.getAdapter().getView(0, null, rest)).contains("无锡"));
		Dialog wuxi = DownloadHost.tap(rest, 0);
		assertTrue(((TextView) wuxi.findViewById(R.id.message)).getText().toString().startsWith("无锡市现有2个景区"));
		wuxi.findViewById(R.id.button_no).performClick();
		assertFalse(wuxi.isShowing());
		// A tap on the downloaded city opens its areas, whose texts include one of the city's
		// areas.
		downloaded.performItemClick(null, 0, 0);
		assertTrue(Host.texts(Host.follow().getWindow().getDecorView()).contains("中山陵"));
	}
}
