/*
 * Checks that a city download resumes from the part file left by an earlier attempt. The test
 * writes the first 100000 bytes of Wuxi's zip under the .dow name in the update folder, starts the
 * download from the menu, and waits for the record that marks the zip done. It then checks three
 * things: the server saw a Range request from byte 100000, the part file is gone and the city is
 * marked downloaded. Last, every unzipped file outside the map folder must match the server's copy
 * byte for byte.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obnolia.Host;
import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A broken download resumes where it stopped (a Range request) and the city unzips whole. */
@RunWith(RobolectricTestRunner.class)
public class CityDownloadResumeTest {

	@Test
	public void resumesABrokenDownloadWithARangeRequest() throws Exception {
		// 64L << 20 is 64 MB of free space, enough for the space check to pass.
		DownloadHost.install(64L << 20);
		// An earlier download of Wuxi broke off after 100000 bytes and left its part file.
		Path part = Paths.get(AppConfig.getExternalDir(), "obnolia/update/00863202.zip.dow");
		Files.createDirectories(part.getParent());
		try (InputStream in = new URL("http://www.travelguide.example:88/0086/00863202/00863202.zip").openStream()) {
			// readNBytes stops at 100000 bytes or at the end of the stream, whichever comes first.
			Files.write(part, in.readNBytes(100000));
		}

		DownCityAct down = DownloadHost.openFromMenu(Host.launch(ScenicAct.class));
		DownloadHost.tap(down.findViewById(R.id.listcity), 1).findViewById(R.id.button_yes).performClick();
		Host.waitFor("the download's last record", () -> DownloadHost.downed("00863202.zip") != null);

		assertTrue(StubServer.records("range").contains("/0086/00863202/00863202.zip bytes=100000-"));
		assertEquals("1", DownloadHost.downed("00863202"));
		assertTrue(Files.notExists(part));
		Path src = Paths.get("stubs/data/0086/00863202");
		Path city = Paths.get(AppConfig.getExternalDir(), "obnolia/data/0086/00863202");
		// Map zips are only checked for presence, since the comparison below skips the map folder.
		assertTrue(Files.isRegularFile(city.resolve("map/00863202030001.zip")));
		try (Stream<Path> files = Files.walk(src)) {
			for (Iterator<Path> it = files.filter(Files::isRegularFile).iterator(); it.hasNext();) {
				Path rel = src.relativize(it.next());
				// Paths under map are skipped; every other regular file must match its source
				// exactly.
				if (!rel.startsWith("map")) {
					assertArrayEquals(rel.toString(), Files.readAllBytes(src.resolve(rel)), Files.readAllBytes(city.resolve(rel)));
				}
			}
		}
	}
}
