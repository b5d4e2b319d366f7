/*
 * A background thread for ImageLoader.loadImage. When shouldDownload is set, it creates the
 * target's parent directories and downloads the relative path from the image server into the
 * target file; with the flag unset it does nothing. Download failures are only printed.
 */
package com.obnolia.download;

import java.io.File;

  final class InternalDownloadThread extends Thread
  {
    InternalDownloadThread(boolean shouldDownload, String resourceUrl, String filePath)
    {
      super();
      this.shouldDownload = shouldDownload;
      this.relativePath = resourceUrl;
      this.targetPath = filePath;
    }

    public final void run() {
      try {
        if (this.shouldDownload) {
          // Parent directories must exist before FileDownloader opens its ".down" file beside the
          // target.
          new File(this.targetPath).getParentFile().mkdirs();
          FileDownloader.downloadFile("http://www.tourguide-data.example:88/" + this.relativePath, new File(this.targetPath));
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    private final boolean shouldDownload;
    private final String relativePath;
    private final String targetPath;
  }
