/*
 * Client side of the IDownloadService binder interface: each method writes the interface token and
 * its arguments into a Parcel, sends them with a fixed transaction code through the remote
 * IBinder, then reads the reply. The remote stub must read arguments in the same order and use the
 * same codes, so both sides change together. Methods run synchronously on the caller's thread and
 * throw RemoteException when the call fails. Parcels are taken from the pool and recycled in
 * finally on every path.
 */
package com.obnolia.oneByone.act;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class DownloadServiceProxy implements IDownloadService {

	/**
	 * The binder handed to the constructor; every transact call and asBinder go through it.
	 */
	private IBinder remote;

	DownloadServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final boolean startDownload(String title, String cityName, String url, String fileName, String saveDir, String broadcastAction, int timeout, String checkCode)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The token lets the receiving stub check that the Parcel was written for this
			// interface before it reads the fields.
			_data.writeInterfaceToken("com.obnolia.oneByone.act.IDownloadService");
			_data.writeString(title);
			_data.writeString(cityName);
			_data.writeString(url);
			_data.writeString(fileName);
			_data.writeString(saveDir);
			_data.writeString(broadcastAction);
			_data.writeInt(timeout);
			// Writes must keep this sequence, from title through checkCode with timeout as an int
			// between, because the stub reads fields positionally.
			_data.writeString(checkCode);
			// Flag 0 makes the call two-way, so it blocks until the reply Parcel is filled.
			this.remote.transact(1, _data, _reply, 0);
			// Rethrows any exception the remote method reported before the result is read.
			_reply.readException();
			int _result = _reply.readInt();
			// A boolean travels as an int, so any nonzero value counts as true.
			if (_result != 0) {
				return true;
			}
			return false;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final int getTaskStatus(String taskId) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obnolia.oneByone.act.IDownloadService");
			_data.writeString(taskId);
			this.remote.transact(2, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final boolean isDownloading() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obnolia.oneByone.act.IDownloadService");
			// Codes are not in declaration order: this call uses 4 and stopDownload uses 3, so
			// each must match the stub's case for that method.
			this.remote.transact(4, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			if (_result != 0) {
				return true;
			}
			return false;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final long getDownloadedBytes() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obnolia.oneByone.act.IDownloadService");
			this.remote.transact(5, _data, _reply, 0);
			_reply.readException();
			// The byte count is read as a long, so the stub must write it with writeLong.
			long _result = _reply.readLong();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final void stopDownload(String taskId) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.obnolia.oneByone.act.IDownloadService");
			_data.writeString(taskId);
			this.remote.transact(3, _data, _reply, 0);
			// There is no return value, but the reply is still read so that a remote exception
			// reaches the caller.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
