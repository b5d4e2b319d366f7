/*
 * Calls the app's HttpRequests and FileDownloader against the server that Host.install starts,
 * covering account XML, usage-log JSON and file downloads. One more download goes to a
 * OneFileServer that ignores Range headers. Account emails carry System.nanoTime, so each run
 * registers an address not used before.
 */
package com.obnolia.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obnolia.Host;
import com.obnolia.OneFileServer;
import com.obnolia.net.XmlParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

/** The server stand-in's three endpoint families, reached through the app's own client code. */
@RunWith(RobolectricTestRunner.class)
public class StandInClientTest {

	private static final String ACCOUNT = "http://mobile.travelguide.example:8088/dms/service/account/";

	@Test
	public void accountXmlRegistersAndChecksThePassword() throws Exception {
		Host.install();
		Map<String, String> form = new HashMap<>();
		// A unique email keeps the first registration from meeting an account left by an earlier
		// run.
		form.put("email", "client" + System.nanoTime() + "@mail.example");
		form.put("password", "secret1");
		form.put("nickName", "小游");
		Document reg = HttpRequests.postForXml(ACCOUNT + "regist.do", form);
		assertEquals("true", XmlParser.getValue("Suc", reg));
		// Registering the same email a second time is refused.
		assertEquals("false", XmlParser.getValue("Suc", HttpRequests.postForXml(ACCOUNT + "regist.do", form)));

		Document in = HttpRequests.postForXml(ACCOUNT + "login.do", form);
		assertEquals("true", XmlParser.getValue("Suc", in));
		// Login answers the same id that registration gave.
		assertEquals(XmlParser.getValue("id", reg), XmlParser.getValue("id", in));
		assertEquals("小游", XmlParser.getValue("nickName", in));
		// The same form with another password must fail to log in.
		form.put("password", "wrong");
		assertEquals("false", XmlParser.getValue("Suc", HttpRequests.postForXml(ACCOUNT + "login.do", form)));
	}

	@Test
	public void usageLogJsonIsAnsweredBySuccess() throws Exception {
		Host.install();
		Map<String, String> record = new HashMap<>();
		record.put("jllsh", "LO1");
		String url = "http://mobile.example:8088/dms/service/user_handle_records/persistDetails";
		// With useDetailsRecord as the second argument, is_success comes back T; with
		// usePrimaryRecord, the same record gives F.
		JSONObject ok = HttpRequests.postJson(url, "useDetailsRecord", record);
		assertEquals("T", ok.getJSONObject("response").getString("is_success"));
		JSONObject wrong = HttpRequests.postJson(url, "usePrimaryRecord", record);
		assertEquals("F", wrong.getJSONObject("response").getString("is_success"));
	}

	@Test
	public void fileTreeDownloadResumesAPartialFile() throws Exception {
		Host.install();
		byte[] served = Files.readAllBytes(new File("stubs/data/0086/00863201/audio/00863201030001001_24Kbps.mp3").toPath());
		File target = new File(com.obnolia.config.AppConfig.getPrivateDir(), "clip.mp3");
		target.getParentFile().mkdirs();
		// Leaves the first half of the file as target.down, the partial file the downloader
		// continues from. The test then checks the finished file is whole and the .down file is
		// gone.
		Files.write(new File(target + ".down").toPath(), Arrays.copyOf(served, served.length / 2));
		FileDownloader.downloadFile("http://www.travelguide.example:88/0086/00863201/audio/00863201030001001_24Kbps.mp3", target);
		assertArrayEquals(served, Files.readAllBytes(target.toPath()));
		assertFalse(new File(target + ".down").exists());
	}

	@Test
	public void fileDownloadStartsOverWhenTheServerSendsTheWholeFile() throws Exception {
		Host.install();
		byte[] served = Files.readAllBytes(new File("stubs/data/0086/00863201/audio/00863201030001001_24Kbps.mp3").toPath());
		File target = new File(com.obnolia.config.AppConfig.getPrivateDir(), "clip.mp3");
		target.getParentFile().mkdirs();
		Files.write(new File(target + ".down").toPath(), Arrays.copyOf(served, served.length / 2));
		// This server sends the whole body with 200 whatever Range asks for. Appending to the kept
		// half would give 1500 bytes for a 1000-byte file, so the result must still equal the
		// served file.
		try (OneFileServer server = new OneFileServer(served, false, false)) {
			FileDownloader.downloadFile(server.url("/clip.mp3"), target);
		}
		assertArrayEquals(served, Files.readAllBytes(target.toPath()));
	}
}
