package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obnolia.Host;
import com.obnolia.config.AppConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void firstStartPreparesDataRegistersAndOffersTrial() {
		Host.install();
		SplashAct splash = Host.launch(SplashAct.class);
		Host.waitFor("the trial dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		assertTrue(new File(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_00863201.db").exists());
		assertTrue(new File(AppConfig.getPrivateDir() + "/obnolia/data/0086/00863299").isDirectory());
		Host.waitFor("the device's registration", () -> StubServer.records("regist").stream()
				.anyMatch(r -> r.contains("deviceId=" + Host.DEVICE_ID)));
	}
}
