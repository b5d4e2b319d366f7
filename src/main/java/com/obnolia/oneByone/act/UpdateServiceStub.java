/*
 * Binder base for IUpdateService. It registers itself under the interface descriptor, and
 * onTransact maps transaction 1 to refresh, answers descriptor queries and passes other codes to
 * Binder.
 */
package com.obnolia.oneByone.act;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UpdateServiceStub extends Binder implements
		IUpdateService {
	public UpdateServiceStub() {
		attachInterface(this, "com.obnolia.oneByone.act.IUpdateService");
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1:
			// Throws if the caller wrote a different interface token.
			data.enforceInterface("com.obnolia.oneByone.act.IUpdateService");
			refresh();
			reply.writeNoException();
			return true;
		case INTERFACE_TRANSACTION:
			reply.writeString("com.obnolia.oneByone.act.IUpdateService");
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
