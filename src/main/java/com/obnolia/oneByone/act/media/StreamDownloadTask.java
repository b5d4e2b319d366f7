/*
 * Runs on its own thread and calls downloadIncrement while running is set. downloadIncrement calls
 * stop when it finishes, so one pass is normal; an exception is logged and also ends the loop.
 */
package com.obnolia.oneByone.act.media;

import android.util.Log;

import java.io.File;

public final class StreamDownloadTask implements Runnable {
	private BufferedMediaPlayer player;
	private volatile boolean running;
	private Thread worker;
	private String url;
	private File file;
	
	public StreamDownloadTask(final BufferedMediaPlayer player,
			final String url, final File file) {
		this.player = player;
		running = true;
		this.url = url;
		this.file = file;
	}
	
	public final void stop() {
		running = false;
		if (worker != null) {
			worker.interrupt();
		}
	}
	
	public final void run() {
		// Recorded here, so a stop made before the thread starts only clears the flag.
		worker = Thread.currentThread();
		while (running) {
			try {
				player.downloadIncrement(url,file);
			} catch (final Exception e) {
				Log.e(getClass().getName(),
						"startStreaming the MediaPlayer for fileUrl=" + url,
						e);
				running = false;
				Thread.currentThread().interrupt();
			}
		}
	}
	
}
