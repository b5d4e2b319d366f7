/*
 * Runs on the handler after each downloaded chunk, and either starts playback from the partial
 * download or copies it again into the current player.
 */
package com.obnolia.oneByone.act.media;

import android.util.Log;

import java.io.File;

final class BufferCheckTask implements Runnable {
	private final File file;
	private BufferedMediaPlayer owner;
	BufferCheckTask(BufferedMediaPlayer player,File file) {
		this.owner = player;
		this.file = file;
	}
	
	public final void run() {			
			// Starts once 50 KB are buffered or at most 1000 bytes remain. For example,
			// totalLength 30000 with bufferedKb 29 leaves 30000 - 29000 = 1000.
			if (BufferedMediaPlayer.getPlayer() == null||!PlayerStatus.currentPath.equalsIgnoreCase(file.toString())) {
				if (owner.bufferedKb >= 50
						|| (owner.bufferedKb < 50 && (owner.totalLength - owner.bufferedKb * 1000) <= 1000)) {
					try {
						BufferedMediaPlayer.startMediaPlayer(owner,file);
					} catch (final Exception e) {
						Log.e(getClass().getName(),
								"Error copying buffered conent.", e);
					}
				}
			}else{
				// Refreshes a stalled player when at least 20% of bufferedKb*1000 lies past its
				// position. For example, bufferedKb 100 at position 70000 gives 30%.
				if ((float) ((owner.bufferedKb * 1000) - BufferedMediaPlayer.player.getCurrentPosition()) / (owner.bufferedKb * 1000) * 100 >= 20 && !BufferedMediaPlayer.player.isPlaying()) {
					BufferedMediaPlayer.transferBufferToMediaPlayer(owner);
				}
				if(BufferedMediaPlayer.player.getDuration() - BufferedMediaPlayer.player.getCurrentPosition() <= 1000){
					Log.d(this.getClass().getSimpleName(),"download over");
					BufferedMediaPlayer.transferBufferToMediaPlayer(owner);
				}
			}
		
		
	}
	
	
}
