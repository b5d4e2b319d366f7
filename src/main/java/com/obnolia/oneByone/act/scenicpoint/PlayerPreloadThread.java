/*
 * Sleeps 200 ms and loads the current point's icon. It then sends WallPlayer's handler message
 * 2546 with the icon, followed by 2547 with the point code, so the panel image is set before
 * playback is requested.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.graphics.drawable.Drawable;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;

final class PlayerPreloadThread extends Thread {
	private WallPlayer player;

	PlayerPreloadThread(WallPlayer player) {
		this.player = player;
	}

	public final void run() {
		try {
			sleep(200);
			Drawable imgDrawable = com.obnolia.download.ImageLoader.loadIcon(AppConfig.curCityCode,
					GlobalApp.curAttCode);
			player.handler.sendMessage(player.handler.obtainMessage(
					2546, imgDrawable));
			player.handler.sendMessage(player.handler.obtainMessage(
					2547, GlobalApp.curAttCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
