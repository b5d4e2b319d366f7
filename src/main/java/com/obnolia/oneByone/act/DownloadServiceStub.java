/*
 * Server side of the download service's binder interface: subclasses implement the
 * IDownloadService methods, and onTransact unpacks each incoming parcel, calls the matching method
 * and writes the reply. asInterface gives callers the local object when the binder is in the same
 * process, and otherwise wraps it in a DownloadServiceProxy. Each transaction checks the same
 * descriptor string, so it must match on both sides.
 */
package com.obnolia.oneByone.act;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadServiceStub extends Binder implements IDownloadService{
	public DownloadServiceStub(){
		// Registering under the descriptor lets queryLocalInterface in the same process return
		// this object directly.
		this.attachInterface(this, "com.obnolia.oneByone.act.IDownloadService");
	}
	
	public static IDownloadService asInterface(IBinder obj)
	{
		// A null binder yields null rather than a proxy.
		if(obj == null)
		{
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.obnolia.oneByone.act.IDownloadService");
		if(iin != null && iin instanceof IDownloadService)
		{
			return (IDownloadService) iin;
		}
		return new DownloadServiceProxy(obj);
	}
	
	public IBinder asBinder(){
		return this;
	}
	
	/**
	 * Codes: 1 calls startDownload, 2 getTaskStatus, 3 stopDownload, 4 isDownloading and 5
	 * getDownloadedBytes; booleans are written back as 1 or 0.
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
	{
		switch(code)
		{
			case 1:
			{
				data.enforceInterface("com.obnolia.oneByone.act.IDownloadService");
				// Parcel values are read by position, so these eight arguments must be read in the
				// same order the caller wrote them.
				String title = data.readString();
				String cityName = data.readString();
				String url = data.readString();
				String fileName = data.readString();
				String saveDir = data.readString();
				String broadcastAction = data.readString();
				int timeout = data.readInt();
				String checkCode = data.readString();
				boolean startDownload = startDownload(title,cityName,url,fileName,saveDir,broadcastAction,timeout,checkCode);
				reply.writeNoException();
				reply.writeInt(startDownload ? 1 : 0);
				return true;
			}
			case 3:
			{
				data.enforceInterface("com.obnolia.oneByone.act.IDownloadService");
				String path = data.readString();
				stopDownload(path);
				reply.writeNoException();
				return true;
			}
			case 2:
			{
				data.enforceInterface("com.obnolia.oneByone.act.IDownloadService");
				String path = data.readString();
				int status = getTaskStatus(path);
				reply.writeNoException();
				reply.writeInt(status);
				return true;
			}
			case 4:
			{
				data.enforceInterface("com.obnolia.oneByone.act.IDownloadService");
				boolean isDownloading = isDownloading();
				reply.writeNoException();
				reply.writeInt(isDownloading ? 1 : 0);
				return true;
			}
			case 5:
			{
				data.enforceInterface("com.obnolia.oneByone.act.IDownloadService");
				long downloadedBytes = getDownloadedBytes();
				reply.writeNoException();
				reply.writeLong(downloadedBytes);
				return true;
			}
			case INTERFACE_TRANSACTION:
			{
				reply.writeString("com.obnolia.oneByone.act.IDownloadService");
				return true;
			}
		}
		// Any other code falls through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
