/*
 * Remote interface of the download service. DownloadServiceBinder implements it by forwarding to
 * DownloadService, and DownloadClickListener treats false from startDownload as a declined job.
 */
package com.obnolia.oneByone.act;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IDownloadService extends IInterface {
  public abstract int getTaskStatus(String title)
    throws RemoteException;

  public abstract boolean isDownloading()
    throws RemoteException;

  public abstract boolean startDownload(String title, String cityName, String url, String fileName, String saveDir, String broadcastAction, int timeout, String checkCode)
    throws RemoteException;

  public abstract long getDownloadedBytes()
    throws RemoteException;

  public abstract void stopDownload(String title)
    throws RemoteException;
}
