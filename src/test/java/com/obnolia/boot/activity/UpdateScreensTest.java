/*
 * Runs the update screens the way a notification opens them. Each test starts with a fresh
 * install, uses notify to write the three preferences under the screen's simple class name,
 * launches the screen and clicks through its dialogs. Dialogs are found with
 * ShadowDialog.getLatestDialog and matched on their visible texts. Host.waitFor runs the main
 * looper until the download or unpack result shows. Downloaded bytes are checked against the files
 * under SERVED, the same tree that Host.install hands to StubServer as stubs/data.
 */
package com.obnolia.boot.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.obnolia.Host;
import com.obnolia.boot.update.UpdatePaths;
import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.SplashAct;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update screens, opened by the host with the preferences a notification leaves them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateScreensTest {

	private static final String SERVER = "http://mobile.example:8088/dms/update/";
	private static final File SERVED = new File("stubs/data/dms/update");

	/**
	 * Writes downloadUrl, fileName and content to the preferences file named after the screen's
	 * class, for example "UpdateDateView". It uses commit rather than apply so the values are
	 * stored before the screen is launched.
	 */
	private static void notify(Class<? extends Activity> screen, String url, String file, String content) {
		RuntimeEnvironment.getApplication().getSharedPreferences(screen.getSimpleName(), 0).edit()
				.putString("downloadUrl", url).putString("fileName", file).putString("content", content).commit();
	}

	/**
	 * Gives false for a null dialog or one no longer showing, so it can be polled inside waitFor
	 * before any dialog exists.
	 */
	private static boolean shows(Dialog d, String text) {
		return d != null && d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(text);
	}

	@Test
	public void dataUpdateUnpacksIntoConfAndSaysSo() throws Exception {
		Host.install();
		// Launching SplashAct and waiting for its first dialog puts the app through its first
		// start before the update screen opens.
		Host.launch(SplashAct.class);
		Host.waitFor("the first start", () -> ShadowDialog.getLatestDialog() != null);
		notify(UpdateDateView.class, SERVER + "scenic_list/scenic_list.zip", UpdatePaths.zipPath, "景区列表有更新,现在下载吗?");
		UpdateDateView screen = Host.launch(UpdateDateView.class);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(shows(ask, "景区列表有更新,现在下载吗?"));
		// Yes starts the download, and the success message comes only after the archive is fetched
		// and unpacked, so the test polls for it.
		ask.findViewById(R.id.button_yes).performClick();
		Host.waitFor("the success message", () -> shows(ShadowDialog.getLatestDialog(), "景区列表更新已成功,请确认,谢谢!"));
		// The unpacked scenic_list.db must equal, byte for byte, the entry of the same name read
		// straight from the served archive.
		try (ZipFile zip = new ZipFile(new File(SERVED, "scenic_list/scenic_list.zip"))) {
			assertArrayEquals(zip.getInputStream(zip.getEntry("scenic_list.db")).readAllBytes(),
					Files.readAllBytes(new File(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_list.db").toPath()));
		}
		// The downloaded archive is deleted from the update folder once it is unpacked.
		assertFalse(new File(UpdatePaths.updateDir, "scenic_list.zip").exists());
		// Yes on the success dialog closes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void failedDownloadSaysSoAndCloses() {
		Host.install();
		// The test expects this URL to fail to download, so the failure message must appear
		// instead of the success one.
		notify(UpdateDateView.class, SERVER + "scenic_list/missing.zip", UpdatePaths.zipPath, "景区列表有更新,现在下载吗?");
		UpdateDateView screen = Host.launch(UpdateDateView.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		Host.waitFor("the failure message", () -> shows(ShadowDialog.getLatestDialog(), "下载失败!"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void apkUpdateClosesOnNoAndHandsThePackageToTheInstallerOnYes() throws Exception {
		Application app = Host.install();
		notify(UpdateApkView.class, SERVER + "apk/onebyone.apk", UpdatePaths.apkPath, "有新版本,现在下载吗?");
		UpdateApkView declined = Host.launch(UpdateApkView.class);
		// No on the question closes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		assertTrue(declined.isFinishing());

		// A second launch reads the same preferences and asks again.
		UpdateApkView screen = Host.launch(UpdateApkView.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		// The one-element array lets the waitFor lambda keep the intent it took, since a lambda
		// may only capture effectively final locals.
		Intent[] install = new Intent[1];
		Host.waitFor("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's data is a file URI; its path must be onebyone.apk in the update folder,
		// holding the served package's bytes.
		File apk = new File(install[0].getData().getPath());
		assertEquals(new File(UpdatePaths.updateDir, "onebyone.apk"), apk);
		assertArrayEquals(Files.readAllBytes(new File(SERVED, "apk/onebyone.apk").toPath()), Files.readAllBytes(apk.toPath()));
		Host.waitFor("the screen to close", screen::isFinishing);
		// After handing the package to the installer, the screen starts no further activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void textAndPageScreensShowWhatTheNotificationCarries() {
		Host.install();
		// With an empty url and file name, the text screen only shows the content in a dialog.
		notify(CommonTextActivity.class, "", "", "明天园区维护,暂停开放.");
		CommonTextActivity text = Host.launch(CommonTextActivity.class);
		assertTrue(shows(ShadowDialog.getLatestDialog(), "明天园区维护,暂停开放."));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertTrue(text.isFinishing());

		String page = "http://www.travelguide.example:88/0086/00863201/img/00863201.jpg";
		notify(WebViewActivity.class, page, "", "");
		WebViewActivity web = Host.launch(WebViewActivity.class);
		WebView view = web.findViewById(R.id.webview);
		// The web screen loads the URL it was given and shows the loading dialog meanwhile.
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		assertTrue(shows(ShadowDialog.getLatestDialog(), "载入中，请稍候..."));
		// A second of looper time must pass without the failure message appearing.
		long second = System.currentTimeMillis() + 1000;
		Host.waitFor("a second", () -> System.currentTimeMillis() > second);
		assertFalse(shows(ShadowDialog.getLatestDialog(), "下载失败!"));
	}
}
