/*
 * Exercises the map zip loader and the picture loader the way the map screen drives them: set
 * listeners on the shared instance, call load, then wait for the callback. For zips it checks
 * three failing loads: a file the server lacks, a port with no expected listener, and a load whose
 * progress listener answers false. It then checks that no zip was left in the cache. For pictures
 * it serves one jpg from a server the test builds and checks that a bitmap arrives.
 */
package com.obnolia.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.obnolia.Host;
import com.obnolia.OneFileServer;
import com.obnolia.config.AppConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map's zip loader and the spot picture loader, as the map screen uses them. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

	private static final String MAP = "http://www.guide-host.example:88/0086/00863201/map/";

	/** What a load answers its data callback. */
	private static boolean load(String url, boolean stopAtFirstProgress) {
		// A boxed Boolean, so null means no answer yet; the wait ends on the first callback of
		// either value.
		Boolean[] answer = new Boolean[1];
		DataLoader loader = DataLoader.getInstance();
		// A false answer from the progress listener is how the test stops a load at its first
		// progress report; true lets the load run.
		loader.setProgressListener((progress, handler) -> !stopAtFirstProgress, null);
		loader.setDataCallback((succeeded, data, handler) -> answer[0] = succeeded, null);
		loader.load(url);
		Host.waitFor("the load's answer", () -> answer[0] != null);
		return answer[0];
	}

	@Test
	public void aMissingUnreachableOrStoppedMapLoadSaysSoAndCachesNothing() throws Exception {
		Host.install();
		assertFalse(load(MAP + "00863201039999.zip", false));
		// Port 1 on localhost is expected to refuse the connection, so the load fails before any
		// data comes.
		assertFalse(load("http://localhost:1/0086/00863201/map/00863201030001.zip", false));
		assertFalse(load(MAP + "00863201030001.zip", true));
		// Gives a stopped load time to finish any late file writes before the cache path is
		// checked.
		Thread.sleep(500);
		assertFalse(new File(AppConfig.getExternalDir(), "obnolia/data/0086/00863201/map/00863201030001.zip").exists());
	}

	@Test
	public void aPictureSentWithoutItsLengthArrives() throws Exception {
		Host.install();
		byte[] jpg = Files.readAllBytes(new File("stubs/data/0086/00863201/img/00863201.jpg").toPath());
		Bitmap[] got = new Bitmap[1];
		// A separate flag, because the callback may pass a null bitmap, and got alone could not
		// show that an answer came.
		boolean[] answered = new boolean[1];
		try (OneFileServer server = new OneFileServer(jpg, true, false)) {
			BitmapLoader.getInstance().setCallback((bitmap, handler) -> {
				got[0] = bitmap;
				answered[0] = true;
			}, null);
			BitmapLoader.getInstance().load(server.url("/0086/00863201/img/00863201_218-152.jpg"));
			Host.waitFor("the picture", () -> answered[0]);
		}
		assertNotNull(got[0]);
	}
}
