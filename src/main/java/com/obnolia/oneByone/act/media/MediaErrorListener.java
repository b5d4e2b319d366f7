/*
 * Logs MediaPlayer errors for the players built by createPlayer.
 */
package com.obnolia.oneByone.act.media;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
	private BufferedMediaPlayer owner;
	MediaErrorListener(BufferedMediaPlayer player) {
		this.owner = player;
    }
	public boolean onError(MediaPlayer mPlayer, int what,
			int extra) {
		Log.e(getClass().getName(), "Error in MediaPlayer: (" + what + ") with extra (" + extra + ")");
		// False marks the error as unhandled, so MediaPlayer then calls the completion listener.
		return false;
	}
}
