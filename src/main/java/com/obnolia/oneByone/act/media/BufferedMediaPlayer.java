/*
 * Plays a media file from local storage, or while it is still downloading. A StreamDownloadTask
 * thread runs downloadIncrement, which appends chunks to a cache file and posts BufferCheckTask
 * and ProgressUpdateTask to the handler. Those tasks copy the growing file into numbered snapshots
 * and swap in a fresh MediaPlayer at the same position. The MediaPlayer is static and the flags
 * live in PlayerStatus, so every instance drives one shared player. refreshPanel keeps the bar and
 * the time text current, and reposts itself each second while playing.
 */
package com.obnolia.oneByone.act.media;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolia.nanjing.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Formatter;
import java.util.Locale;

public final class BufferedMediaPlayer {

	/**
	 * Scratch state reused by every formatDuration call; the builder is cleared first so each
	 * result holds only one duration.
	 */
	private final static StringBuilder timeBuilder = new StringBuilder();
	private final static Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
	private final static Object[] formatArgs = new Object[5];

	/**
	 * Replaced whenever a file or snapshot is loaded; the old player is released only after its
	 * successor has been created.
	 */
	static MediaPlayer player;
	/**
	 * Bytes downloaded so far divided by 1000 (integer division). The download thread writes it
	 * and the handler tasks read it.
	 */
	volatile int bufferedKb = 0;
	/**
	 * Bound to the constructing thread's Looper, so posted tasks run there rather than on the
	 * download thread.
	 */
	private final Handler handler = new Handler();
	private Resources resources = null;
	private final TextView positionText;
	final ImageButton playButton;
	final SeekBar progressBar;


	/**
	 * Set only by pauseDownload and never cleared, so once it is set this instance's download loop
	 * ends after its current chunk.
	 */
	private boolean pauseRequested;
	int saveCounter = 0;
	/**
	 * Content length in bytes, or 2000 when the server reports none. Estimated durations are
	 * derived from it as totalLength / 3.
	 */
	long totalLength;
	final Context context;
	File saveFile,downloadFile;


	public BufferedMediaPlayer(final Context context,
			final TextView positionText,
			final ImageButton playButton,
			final SeekBar progressBar,
			Resources resources) {
		this.context = context;
		this.resources = resources;
		this.positionText = positionText;
		this.playButton = playButton;
		this.progressBar = progressBar;
	}

	public static MediaPlayer getPlayer(){
		return player;
	}

	/**
	 * Takes seconds and picks the short format below one hour. The args are hours, total minutes,
	 * minutes of the hour, total seconds and seconds of the minute; for example, 3725 gives 1, 62,
	 * 2, 3725, 5, and the format string picks which of them to print.
	 */
	private String formatDuration(final long duration) {
		final String format = resources.getString(((duration < 3600) ? R.string.durationformatshort
				: R.string.durationformatlong));
		timeBuilder.setLength(0);

		formatArgs[0] = duration / 3600;

		formatArgs[1] = duration / 60;
		formatArgs[2] = (duration / 60) % 60;

		formatArgs[3] = duration;
		formatArgs[4] = duration % 60;

		return timeFormatter.format(format, formatArgs).toString();
	}

	/**
	 * Copies the download so far into a new snapshot and plays it. Setting currentPath to playFile
	 * sends later BufferCheckTask runs to their refresh branch.
	 */
	static void startMediaPlayer(BufferedMediaPlayer owner,File playFile) {
		Log.i(owner.getClass().getSimpleName(), "startMediaPlayer is called");
		try {
			final File cacheFile = new File(owner.context.getCacheDir(),
					"playingMedia" + (owner.saveCounter++) + ".dat");
			owner.transferFile(owner.downloadFile, cacheFile);
			PlayerStatus.currentPath = playFile.toString();
			owner.startPlayer(cacheFile, false);
		} catch (final IOException e) {
			Log.e(owner.getClass().getName(),
					"Error start the MediaPlayer.", e);
		}
	}

	/**
	 * Creates the replacement before releasing the old player, so on IOException the old player
	 * stays and nothing starts. With isUseRealDuration false, the duration is estimated: 300000
	 * bytes give 100000, which refreshPanel treats as milliseconds.
	 */
	private void startPlayer(File cacheFile,boolean isUseRealDuration){
		try {
			MediaPlayer replacedPlayer = player;
			player = createPlayer(cacheFile);
			if (replacedPlayer != null)
				replacedPlayer.release();
			if(isUseRealDuration){
				PlayerStatus.duration = player.getDuration();
			}else{
				PlayerStatus.duration = totalLength / 3;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		startPlayback();
	}

	// Resumes playback unless called from the wall player or the map activity.
	public static void resumePlayback(String activityName) {
		// Does nothing unless isStarted is set, and the panel's pause button clears it, so only a
		// pause made through pausePlayback is resumed here; isPaused is cleared even for the
		// excluded activities.
		if (PlayerStatus.isStarted) {
			PlayerStatus.isPaused = false;
			if (!activityName.equalsIgnoreCase("com.obnolia.oneByone.act.scenicpoint.WallPlayer")
					&& !activityName.equalsIgnoreCase("com.obnolia.oneByone.map.act.MapAct")) {
				player.start();
				PlayerStatus.isStarted = true;
				PlayerStatus.isFinished = false;
				PlayerStatus.isPaused = false;
			}
		}
	}

	public static void pausePlayback() {
		if (player != null
				&& (PlayerStatus.isStarted || !PlayerStatus.isPaused)) {
			player.pause();
			PlayerStatus.isPaused = true;
		}
		// Pausing also stops the current download task, so a paused stream stops fetching.
		if (PlayerStatus.downloadTask != null)
			PlayerStatus.downloadTask.stop();
	}

	/**
	 * Loop condition of downloadIncrement, checked once per chunk; when a pause was requested, it
	 * also pauses the shared player.
	 */
	private boolean shouldContinueDownload() {
		boolean ret = true;
		if (pauseRequested) {
			if (player != null) {
				player.pause();
			}
			ret = false;
		}
		return ret;
	}

	public final void startLocalMedia(File mediaFile) {
		Log.i(getClass().getSimpleName(), "startLocalMedia is called");

		// With no player yet, the file's real duration is used. Otherwise a different path swaps
		// in a new player, pausing first (which also stops any download), while the same path only
		// restarts if it is not paused.
		if (player == null) {			
			PlayerStatus.currentPath = mediaFile.toString();
			startPlayer(mediaFile, true);
		}else{
			Log.i(getClass().getSimpleName(),"startLocalMediaFromCurrentPosition is called");
			try {
				if (!PlayerStatus.currentPath.equalsIgnoreCase(mediaFile.toString())){
					BufferedMediaPlayer.pausePlayback();
					PlayerStatus.currentPath = mediaFile.toString();
					MediaPlayer replacedPlayer = player;
					player = createPlayer(mediaFile);				
					replacedPlayer.release();
					PlayerStatus.isPaused=false;
					playButton.setBackgroundResource(R.drawable.ppanelpauseselector);	
				}
				if(!PlayerStatus.isPaused){
					PlayerStatus.duration = player.getDuration();
					startPlayback(); 
				}

			} catch (Exception e) {
				Log.e(this.getClass().getName(),
						"Error loading new contents...", e);
			}
		}
		
	}

	final MediaPlayer createPlayer(File mediaFile) throws IOException{
		Log.i(this.getClass().getSimpleName(), "createMediaPlayer is called");
		MediaPlayer mPlayer = new MediaPlayer();
		mPlayer.setOnErrorListener(new MediaErrorListener(this));
		mPlayer.setOnCompletionListener(new MediaCompletionListener(this));
		// prepare runs synchronously, so the returned player can be started or seeked at once.
		final FileInputStream fis = new FileInputStream(mediaFile);
		mPlayer.setDataSource(fis.getFD());
		fis.close();
		mPlayer.prepare();
		return mPlayer;	
	}


	/**
	 * Runs on the handler thread. The play state and position are recorded before the swap, so the
	 * new snapshot resumes at the same point.
	 */
	static void transferBufferToMediaPlayer(BufferedMediaPlayer owner) {
		Log.i(owner.getClass().getSimpleName(),
				"transferBufferToMediaPlayer is called");

		try {
			boolean mWasPlaying = player.isPlaying();
			int curPosition = player.getCurrentPosition();
			// saveCounter is incremented here, so the snapshot to drop later is saveCounter - 2.
			// For example, writing playingMedia5 leaves the counter at 6 and deletes
			// playingMedia4.
			File bufferedFile = new File(owner.context.getCacheDir(),
					"playingMedia" + (owner.saveCounter++) + ".dat");
			bufferedFile.deleteOnExit();
			owner.transferFile(owner.downloadFile, bufferedFile);
			player.pause();
			MediaPlayer replacedPlayer = player;

			player = owner.createPlayer(bufferedFile);
			replacedPlayer.release();
			// The previous snapshot is no longer played.
			new File(owner.context.getCacheDir(), "playingMedia" + (owner.saveCounter - 2) + ".dat").delete();
			player.seekTo(curPosition);

			boolean mIsNearEnd = player.getDuration()
					- player.getCurrentPosition() <= 1000;

			// Resumes if it was playing, is within 1000 ms of the new end, or was not paused; the
			// estimated duration is restored because startPlayback refreshes the panel.
			if (mWasPlaying || mIsNearEnd || !PlayerStatus.isPaused) {
				PlayerStatus.duration = owner.totalLength / 3;
				owner.startPlayback();
			}

		} catch (final Exception e) {
			Log.e(owner.getClass().getName(),
					"Error loading new contents...", e);
		}
	}
	
	public final void startDownloading(final String mediaUrl, final File saveFile) {
		Log.i(getClass().getSimpleName(), "startDownloading is called");
		// The old playback is torn down only when a different file is playing: the player is
		// stopped, pending check and save callbacks are removed and the old downloader is stopped.
		if (player == null) {
			Log.d(getClass().getSimpleName(), "first playing");
		} else {
			if (!PlayerStatus.currentPath
					.equalsIgnoreCase(saveFile.toString())) {
				Log.d(getClass().getSimpleName(), "second playing");
				if (player.isPlaying() || PlayerStatus.isStarted)
					player.stop();

				if (PlayerStatus.bufferCheckTask != null) {
					handler.removeCallbacks(PlayerStatus.bufferCheckTask);
				}
				if (PlayerStatus.saveFileTask != null) {
					handler.removeCallbacks(PlayerStatus.saveFileTask);
				}
				if (PlayerStatus.downloadTask != null)
					PlayerStatus.downloadTask.stop();
			}
		}

		PlayerStatus.downloadTask = new StreamDownloadTask(this, mediaUrl, saveFile);
		new Thread(PlayerStatus.downloadTask).start();

	}
	
	/**
	 * Requires a non-null player. isStarted true marks playback started; isFinished stays false
	 * until completion.
	 */
	public final void startPlayback() {
		player.start();
		PlayerStatus.isStarted = true;
		PlayerStatus.isFinished = false;
		PlayerStatus.isPaused = false;
		playButton.setBackgroundResource(R.drawable.ppanelpauseselector);
		refreshPanel();
	}

	public final void downloadIncrement(final String mediaUrl, final File saveFile)
			throws IOException {
		Log.i(getClass().getSimpleName(), "downloadMediaIncrement is called:"
				+ mediaUrl);
		
		this.saveFile = saveFile;	
		// Runs on the download thread. Each call fetches the whole stream from the start into
		// downloadingMedia.dat, replacing any earlier contents.
		URL url = new URL(mediaUrl);
		PlayerStatus.currentUrl = mediaUrl;
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(15000);
		// An unknown length (-1) is replaced by 2000, so the derived percentages and durations are
		// not negative.
		totalLength = conn.getContentLength();
		if(totalLength == -1){
			totalLength = 2000;
		}
		InputStream mInputStream = conn.getInputStream();
		if (mInputStream != null) {
			downloadFile = new File(context.getCacheDir(), "downloadingMedia.dat");
			
			if (downloadFile.exists()) {
				downloadFile.delete();
			}
			FileOutputStream mFileOutputStream = new FileOutputStream(downloadFile);

			final byte buf[] = new byte[16384];
			int totalBytesRead = 0;
			do {
				int numread = mInputStream.read(buf);
				if (numread <= 0) {
					break;
				}
				mFileOutputStream.write(buf, 0, numread);
				totalBytesRead += numread;
				// Integer division: for example, 40000 bytes read give bufferedKb 40.
				bufferedKb = totalBytesRead / 1000;

				Log.i(getClass().getSimpleName(), "checkMediaPlayerState is called");
				// A fresh check is posted for each chunk and stored in PlayerStatus, so that
				// startDownloading can remove one still pending.
				PlayerStatus.bufferCheckTask = new BufferCheckTask(this,saveFile);
				handler.post(PlayerStatus.bufferCheckTask);

				Log.i(getClass().getSimpleName(), "updateData is called");
				handler.post(new ProgressUpdateTask(this));


			} while (shouldContinueDownload());

			mInputStream.close();

			Log.i(getClass().getSimpleName(), "releaseData is called");

			
				
				// Reached at the end of the stream, and also when a pause request ended the loop.
				final Runnable saveRunnable = new SaveFileTask(this);

				if (this.saveFile != null) {
					PlayerStatus.saveFileTask = saveRunnable;

					handler.post(saveRunnable);

				}
				// Ends StreamDownloadTask's loop; otherwise its run would call downloadIncrement
				// again and fetch the stream anew.
				if (PlayerStatus.downloadTask != null)
					PlayerStatus.downloadTask.stop();
			
		} else {
			Log.e(getClass().getName(),
					"Unable to create InputStream for mediaUrl:" + mediaUrl);
		}
	}

	public final void refreshPanel() {
		Log.i(this.getClass().getSimpleName(),
				"refreshPlayerPanelViews is called");


		// Played share of the duration: for example, position 30000 ms of 120000 gives 25.
		PlayerStatus.playedPercent = (int) (((float) player.getCurrentPosition() / (float) PlayerStatus.duration * 100));
		progressBar.setProgress(PlayerStatus.playedPercent);

		String mPlayedTime = formatDuration(player.getCurrentPosition() / 1000);
		String mTotalTime = formatDuration(PlayerStatus.duration / 1000);
		PlayerStatus.timeText = mPlayedTime + "/" + mTotalTime;
		positionText.setText(PlayerStatus.timeText);
		Log.i(this.getClass().getSimpleName(),
				"refreshPlayerPanelViews is called"
						+ PlayerStatus.timeText);
		// Reposts through RefreshTask every second while playing. Once stopped, the finished case
		// pins the bar at 100 and shows total/total.
		if (player.isPlaying()) {
			handler.postDelayed(new RefreshTask(this), 1000);
		} else {
			if (PlayerStatus.isFinished) {
				playButton
						.setBackgroundResource(R.drawable.ppanelplayselector);
				PlayerStatus.playedPercent = 100;
				progressBar.setProgress(PlayerStatus.playedPercent);
				PlayerStatus.timeText = mTotalTime + "/" + mTotalTime;
				positionText.setText(PlayerStatus.timeText);
			}
		}

	}

	/**
	 * Pauses the player now; the download loop sees the flag after its next chunk.
	 */
	public final void pauseDownload() {
		pauseRequested = true;
		shouldContinueDownload();
	}


	/**
	 * Copies whatever the source holds at the moment, which for downloadFile is the part
	 * downloaded so far, and overwrites the target. A missing source or a read or write failure
	 * throws IOException; failures while closing are only logged.
	 */
	public final void transferFile(final File oldLocation,
			final File newLocation) throws IOException {
		Log.i(getClass().getSimpleName(), "transferFile is called:"
				+ oldLocation.getAbsolutePath());

		if (!oldLocation.exists()) {
			throw new IOException(
					"Old location does not exist when transferring "
							+ oldLocation.getPath() + " to "
							+ newLocation.getPath());
		}

		final BufferedInputStream reader = new BufferedInputStream(
				new FileInputStream(oldLocation), 8192);
		final BufferedOutputStream writer = new BufferedOutputStream(
				new FileOutputStream(newLocation, false));
		try {
			final byte[] buff = new byte[8192];
			int numChars;
			while ((numChars = reader.read(buff, 0, buff.length)) != -1) {
				writer.write(buff, 0, numChars);
			}
		} catch (final IOException ex) {
			throw new IOException("IOException when transferring "
					+ oldLocation.getPath() + " to " + newLocation.getPath());
		} finally {
			try {
				writer.close();
				reader.close();
			} catch (final IOException ex) {
				Log.e(getClass().getName(),
						"Error closing files when transferring "
								+ oldLocation.getPath() + " to "
								+ newLocation.getPath());
			}
		}
	}
}
