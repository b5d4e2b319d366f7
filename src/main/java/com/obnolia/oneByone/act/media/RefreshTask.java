/*
 * Handler callback that reruns refreshPanel, which reposts it each second while playing.
 */
package com.obnolia.oneByone.act.media;

final class RefreshTask implements Runnable {
	
	private BufferedMediaPlayer owner;
	RefreshTask(BufferedMediaPlayer player) {
     this.owner = player;
    }
	
	public final void run() {			
		owner.refreshPanel();
	}
	
}
