/*
 * Runs off the main thread to fetch one file and act on its type. The file is saved in the target
 * path's directory under the URL's last segment, and the download is skipped if that file already
 * exists. An apk is opened with the package installer and the activity finishes; a zip is
 * extracted into the private config directory, deleted, and reported to the handler as message 2,
 * or 3 if extraction fails. Any exception also reports 3.
 */
package com.obnolia.boot.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.download.FileDownloader;
import com.obnolia.download.ZipExtractor;

import java.io.File;

/**
 * Downloads the update file, then installs the apk or extracts the zip.
 */
final class UpdateTask implements Runnable {

	private final String url;
	private final String targetPath;
	private final Activity activity;
	private final Handler handler;

	UpdateTask(String url, String targetPath, Activity activity,
			Handler handler) {

		this.url = url;
		this.targetPath = targetPath;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// Example: a URL ending in /files/new.apk with target path /sdcard/x/a.apk saves to
			// /sdcard/x/new.apk; the target's own file name is ignored.
			String[] urlpath = url.split("/");
			String fileName = urlpath[urlpath.length - 1];
			File targetFile = new File(targetPath);
			targetFile.getParentFile().mkdirs();
			String path = targetFile.getParent();
			String filePath = path + "/" + fileName;
			File tempFile = new File(filePath);
			if (!tempFile.exists()) {
				FileDownloader.downloadFile(url, new File(filePath));
			}
			if (activity != null) {

				if (tempFile.getName().toLowerCase().endsWith("apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String type = "application/vnd.android.package-archive";
					Log.i("tempFile.getAbsolutePath()",tempFile.getAbsolutePath());
					intent.setDataAndType(Uri.fromFile(tempFile), type);
					activity.startActivity(intent);
					activity.finish();
				} else if (tempFile.getName().toLowerCase().endsWith("zip")) {
					boolean unzipped = ZipExtractor.unzip(tempFile.getAbsolutePath(), AppConfig.getPrivateDir() + "/obnolia/conf");
					tempFile.delete();
					handler.sendEmptyMessage(unzipped ? 2 : 3);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}
}
