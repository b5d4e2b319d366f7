/*
 * Attached by createPlayer to each new player. On completion it shows the play icon and sets
 * PlayerStatus flags, so refreshPanel and the panel's play button treat playback as finished.
 */
package com.obnolia.oneByone.act.media;

import android.media.MediaPlayer;
import android.util.Log;

import com.obnolia.nanjing.R;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	private BufferedMediaPlayer owner;
	MediaCompletionListener(BufferedMediaPlayer player) {
		this.owner = player;
    }
	/**
	 * Completion sets isFinished and clears isStarted. The panel then offers play.
	 */
	public final void onCompletion(final MediaPlayer mPlayer) {
		Log.i(this.getClass().getSimpleName(), "onCompletion is called!");
		
		owner.playButton.setBackgroundResource(R.drawable.ppanelplayselector);
		PlayerStatus.isFinished = true;
		PlayerStatus.isStarted = false;		
	}
}
