package com.obnolia.oneByone.act.scenicpoint;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.media.PlayerStatus;

import java.io.File;

/**
 * Runs on WallPlayer's thread. Codes other than 2546 and 2547 are ignored.
 */
final class PlayerHandler extends Handler {
	private WallPlayer player;

	PlayerHandler(WallPlayer player) {
		this.player = player;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2546:
			// arg1 is never set by the sender, so this logs 0.
			Log.i("handler",
					"REFRESHSCENICPOINTIMAG:" + msg.arg1);
			WallPlayer.panel.initPanelViews(
					player.getWindow(), (Drawable) msg.obj);
			break;
		case 2547:
			Log.i("handler", "REFRESHSCENICPOINTBO:"
					+ msg.arg1);
			updateScenicPointBo((String) msg.obj);
			break;
		}

	}
	
	private void updateScenicPointBo(String str) {
		WallPlayer activity = this.player;
		Log.i(activity.getClass().getSimpleName(),
				"updateScenicPointBo is called");
		String url = "http://www.tourguide.example:88/" + "0086/"
				+ AppConfig.curCityCode + File.separator
				+ "audio" + "/";
		String localPath = AppConfig.getExternalDir() + "/obnolia/data"
				+ File.separator + "0086" + "/"
				+ AppConfig.curCityCode + File.separator
				+ "audio" + "/";
		File m4aFile = new File(localPath + str + "_32Kbps.m4a");
		String boUrl = "";

		// The trial city always uses the m4a URL. Other cities use it only when a local m4a file exists,
		// and otherwise the mp3 URL.
		if (AppConfig.curCityCode.equals("00863299")) {
			boUrl = url + str + "_32Kbps.m4a";
		} else {
			if (m4aFile.exists()) {
				boUrl = url + str + "_32Kbps.m4a";
			} else {
				boUrl = url + str + "_24Kbps.mp3";
			}
		}

		// Ignored once the track has finished. currentCode changes only when a new play starts.
		if (!PlayerStatus.isFinished) {
			PlayerStatus.currentCode = str;
			WallPlayer.panel.playMedia(
					activity.getWindow(), boUrl);
		}
	}
}
