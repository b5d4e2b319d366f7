/*
 * Posted after each downloaded chunk; it shows the downloaded share as secondary progress. For
 * example, bufferedKb 150 of totalLength 600000 gives 25.
 */
package com.obnolia.oneByone.act.media;

import android.util.Log;

final class ProgressUpdateTask implements Runnable {
	private BufferedMediaPlayer owner;
	ProgressUpdateTask(BufferedMediaPlayer player) {
        this.owner = player;
    }
	public final void run() {
		PlayerStatus.downloadPercent = (int) (((float) (owner.bufferedKb * 1000) / (float) owner.totalLength) * 100);
		Log.d("HikerMediaPlay","progress="+PlayerStatus.downloadPercent);
		owner.progressBar.setSecondaryProgress(PlayerStatus.downloadPercent);			
	}
}
