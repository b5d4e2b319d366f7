package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.Host;
import com.obnolia.nanjing.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The harmless mistakes the download checks: a zip larger than the free space, a second start. */
@RunWith(RobolectricTestRunner.class)
public class CityDownloadMistakesTest {

	@Test
	public void refusesWhenSpaceIsShortOrADownloadRuns() throws Exception {
		// 160 KB free: less than Nanjing's zip (236897 bytes), more than Wuxi's (146799).
		DownloadHost.install(160 * 1024);
		DownCityAct down = DownloadHost.openFromMenu(Host.launch(ScenicAct.class));
		ListView all = down.findViewById(R.id.listcity);

		assertTrue(answer(all, 0).contains("可用空间不足"));
		assertNull("no download", DownloadHost.downed("00863201.zip"));

		// A slow server: the stand-in makes no zip while the test holds its lock.
		Field lock = StubServer.class.getDeclaredField("LOCK");
		lock.setAccessible(true);
		synchronized (lock.get(null)) {
			Dialog confirm = DownloadHost.tap(all, 1);
			confirm.findViewById(R.id.button_yes).performClick();
			assertEquals("no message", confirm, ShadowDialog.getLatestDialog());
			assertTrue(answer(all, 1).contains("目前支持单个下载"));
		}
		Host.waitFor("the first download to end", () -> "1".equals(DownloadHost.downed("00863202"))
				&& DownloadHost.downed("00863202.zip") != null);
	}

	/** Taps a city, says yes, and answers the message shown, closing it with its button. */
	private static String answer(ListView list, int i) {
		DownloadHost.tap(list, i).findViewById(R.id.button_yes).performClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		String text = ((TextView) shown.findViewById(R.id.message)).getText().toString();
		shown.findViewById(R.id.button_yes).performClick();
		assertFalse(shown.isShowing());
		return text;
	}
}
