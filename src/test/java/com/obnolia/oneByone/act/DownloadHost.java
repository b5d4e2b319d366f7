package com.obnolia.oneByone.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.obnolia.Host;
import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part for the download screens: Android creates and starts DownloadService and hands
 * its binder to whoever binds it (Robolectric does neither by itself), and the device reports its
 * free space (Robolectric's StatFs reports none).
 */
final class DownloadHost {

	/** The running service, held as Android's process holds it (its binder holds it only weakly). */
	static DownloadService service;

	/** A fresh install whose device has freeBytes free on the SD card, with DownloadService up. */
	static Application install(long freeBytes) {
		Application app = Host.install();
		int blocks = (int) (freeBytes / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
		Intent intent = new Intent(app, DownloadService.class);
		service = Robolectric.buildService(DownloadService.class, intent).create()
				.startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DownloadService.class), service.onBind(intent));
		return app;
	}

	/** The user opens a screen's menu (the menu key) and picks the download entry. */
	static DownCityAct openFromMenu(Activity screen) {
		screen.openOptionsMenu();
		assertTrue("menu not shown", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menudownbutton).performClick();
		return (DownCityAct) Host.follow();
	}

	/** down_history's downed mark for a code in the app's per_conf, or null while it has no row. */
	static String downed(String code) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db",
				null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT downed FROM down_history WHERE city_code=?", new String[] { code })) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	/** Taps row i of a list and answers the dialog that opens. */
	static Dialog tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}
}
