/*
 * Drives UpdateService twice against files served from stubs/data/dms/update. With the installed
 * package as new as the server's, it fetches only the three data archives; with an older package,
 * it fetches the APK too. The first service is built from the intent that SplashAct's second start
 * sent, the second is bound and refreshed. Each run is awaited by watching the service's own
 * worker thread end.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.obnolia.Host;
import com.obnolia.boot.update.UpdatePaths;
import com.obnolia.config.AppConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * Compares the served file under stubs/data/dms/update with the fetched one byte for byte; the
	 * served path is relative to the test's working directory.
	 */
	private static void assertSameFile(String served, File got) throws Exception {
		assertArrayEquals(served, Files.readAllBytes(new File("stubs/data/dms/update", served).toPath()),
				Files.readAllBytes(got.toPath()));
	}

	@Test
	public void updateCheckDownloadsNewerPackagesOnly() throws Exception {
		Application app = Host.install();
		Host.launch(SplashAct.class);
		// Any dialog appearing marks the first start as done.
		Host.waitFor("the first start", () -> ShadowDialog.getLatestDialog() != null);
		// The first start's device registration rewrites per_conf without the data version; the
		// next start (a new process: the config caches are empty) puts it back.
		AppConfig.confCache.clear();
		AppConfig.bundledConfCache.clear();
		Host.launch(SplashAct.class);
		// The second start is over once it has started its next activity; its update check intent
		// is then picked out of all started services by class name.
		Host.waitFor("the next start", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent check = shadowOf(app).getAllStartedServices().stream().filter(i -> i.getComponent().getClassName()
				.equals(UpdateService.class.getName())).findFirst().orElseThrow();
		File dir = new File(UpdatePaths.updateDir);
		File apk = new File(AppConfig.getExternalDir() + AppConfig.apkPath);
		// Robolectric's mutable PackageInfo for the app, so changing versionCode changes the
		// version the service reads as installed.
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());

		// Installed package as new as the server's (2); data version 1 against the server's 2.
		installed.versionCode = 2;
		ServiceController<UpdateService> started = Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		// The check runs on the service's own thread, so that thread ending means every fetch is
		// finished.
		Host.waitFor("the update check", () -> !started.get().thread.isAlive());
		assertSameFile("sys_conf/sys_conf.zip", new File(dir, "sys_conf.zip"));
		assertSameFile("scenic_list/scenic_list.zip", new File(dir, "scenic_list.zip"));
		// The data archive comes from the server's folder for version 2, which is newer than the
		// local 1.
		assertSameFile("scenic_data/2/scenic_list_data.zip", new File(dir, "scenic_list_data.zip"));
		// With versionCode equal to the server's, no APK is written.
		assertFalse(apk.exists());
		started.destroy();

		// An older installed package (1): a new service, bound and refreshed, fetches it.
		installed.versionCode = 1;
		ServiceController<UpdateService> bound = Robolectric.buildService(UpdateService.class).create();
		((IUpdateService) bound.get().onBind(new Intent())).refresh();
		Host.waitFor("the update check", () -> !bound.get().thread.isAlive());
		assertSameFile("apk/onebyone.apk", apk);
	}
}
