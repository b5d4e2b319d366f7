/*
 * Posted once after the download loop ends. It first swaps the player onto a final snapshot, then,
 * if external storage is mounted, copies downloadFile to the save path with the private directory
 * replaced by the external one.
 */
package com.obnolia.oneByone.act.media;

import android.os.Environment;
import android.util.Log;

import com.obnolia.config.AppConfig;

import java.io.File;
import java.io.IOException;

final class SaveFileTask implements Runnable {
	private BufferedMediaPlayer owner;
	SaveFileTask(BufferedMediaPlayer player) {
        this.owner = player;
    }
	public final void run() {			
		BufferedMediaPlayer.transferBufferToMediaPlayer(owner);
		try {

			Log.i(getClass().getSimpleName(), "mSaveFile path:"
					+ owner.saveFile.getAbsolutePath());
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String mFilePath = owner.saveFile.getAbsolutePath();
				// replaceAll treats the private directory path as a regular expression.
				mFilePath = mFilePath.replaceAll(AppConfig.getPrivateDir(),
						AppConfig.getExternalDir());
				String mSaveDir = mFilePath.substring(0,
						mFilePath.lastIndexOf("/"));
				String mSaveFileName = mFilePath.substring(mFilePath
						.lastIndexOf("/") + 1);
				// Creates the directory if it is missing; otherwise deletes the old saveFile
				// before the copy.
				if (!new File(mSaveDir).exists()) {
					new File(mSaveDir).mkdirs();
				} else {
					if (owner.saveFile.exists()) {
						owner.saveFile.delete();
					}
				}
				owner.saveFile = new File(mSaveDir, mSaveFileName);

				// Writes to a .temp file and renames it, so the final name appears only after the
				// copy has finished.
				File tempFile = new File(mSaveDir, mSaveFileName + ".temp");
				owner.transferFile(owner.downloadFile, tempFile);
				tempFile.renameTo(owner.saveFile);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
}
