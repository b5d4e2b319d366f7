/*
 * Exercises DownloadService through the binder that DownloadHost.install registered, serving city
 * 00863202's archive from a local OneFileServer. One test leaves a 100000-byte part file first and
 * checks that a whole-archive answer still ends in an unpacked city. The other waits until half
 * the archive has arrived, checks progress and isDownloading, and then stops the task.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obnolia.Host;
import com.obnolia.OneFileServer;
import com.obnolia.config.AppConfig;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DownloadService driven through its binder, from a server that answers every request whole. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * Directory the service saves the archive and its .dow part file into.
	 */
	private static final Path UPDATE = Paths.get(AppConfig.getExternalDir(), "obnolia/update");

	/**
	 * Reads the archive through the URL the app uses for this city; the bytes become the body
	 * OneFileServer serves.
	 */
	private static byte[] wuxi() throws Exception {
		try (InputStream in = new URL("http://www.travelguide.example:88/0086/00863202/00863202.zip").openStream()) {
			return in.readAllBytes();
		}
	}

	private static IDownloadService binder() {
		// Asks the service kept by DownloadHost.install for its binder directly rather than going
		// through bindService.
		return (IDownloadService) DownloadHost.service.onBind(null);
	}

	private static void download(IDownloadService binder, OneFileServer server) throws Exception {
		// The task name is the key that getTaskStatus and stopDownload use; the save name and
		// UPDATE match the part-file and archive paths the tests check.
		binder.startDownload("玩伴儿", "无锡", server.url("/0086/00863202/00863202.zip"), "00863202.zip",
				UPDATE.toString(), "com.obnolia.playmate.down", 10000, "20112011");
	}

	@Test
	public void aPartFileIsReplacedWhenTheServerSendsTheWholeArchive() throws Exception {
		DownloadHost.install(64L << 20);
		Host.launch(ScenicAct.class);
		byte[] zip = wuxi();
		Files.createDirectories(UPDATE);
		// A part file holding the archive's first 100000 bytes, the kind an interrupted download
		// leaves.
		Files.write(UPDATE.resolve("00863202.zip.dow"), Arrays.copyOf(zip, 100000));
		try (OneFileServer server = new OneFileServer(zip, false, false)) {
			download(binder(), server);
			Host.waitFor("the download's last record", () -> DownloadHost.downed("00863202.zip") != null);
		}
		assertEquals("1", DownloadHost.downed("00863202"));
		assertTrue(Files.isRegularFile(Paths.get(AppConfig.getExternalDir(), "obnolia/data/0086/00863202/map/00863202030001.zip")));
	}

	@Test
	public void aRunningDownloadReportsItsProgressAndStopsOnRequest() throws Exception {
		DownloadHost.install(64L << 20);
		Host.launch(ScenicAct.class);
		byte[] zip = wuxi();
		IDownloadService binder = binder();
		assertEquals(0, binder.getTaskStatus("玩伴儿"));
		try (OneFileServer server = new OneFileServer(zip, false, true)) {
			download(binder, server);
			Host.waitFor("half the archive", () -> DownloadHost.service.downloadedBytes == zip.length / 2);
			assertTrue(binder.isDownloading());
			// getTaskStatus answers percent done, computed here the same way with integer
			// division: for a 1001-byte archive, 500 * 100 / 1001 = 49.
			assertEquals(zip.length / 2 * 100L / zip.length, binder.getTaskStatus("玩伴儿"));
			binder.stopDownload("玩伴儿");
			// The stop is requested before the server is released, so the download must end
			// without ever completing.
			server.release();
			Host.waitFor("the download to end", () -> !DownloadHost.service.running);
			assertFalse(binder.isDownloading());
		}
		// A stopped download writes no downed mark, keeps its .dow part file and never produces
		// the finished archive name.
		assertNull(DownloadHost.downed("00863202"));
		assertTrue(Files.exists(UPDATE.resolve("00863202.zip.dow")));
		assertFalse(Files.exists(UPDATE.resolve("00863202.zip")));
	}
}
