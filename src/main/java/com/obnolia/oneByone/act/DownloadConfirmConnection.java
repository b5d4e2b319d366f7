/*
 * Keeps the download confirmation dialog's service handle in step with the binding: set to the
 * stub proxy on connect and cleared on disconnect.
 */
package com.obnolia.oneByone.act;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class DownloadConfirmConnection implements ServiceConnection {
	private DownloadConfirmDialog dialog;

	DownloadConfirmConnection(DownloadConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public final void onServiceConnected(ComponentName name, IBinder binder) {
		this.dialog.service = DownloadServiceStub.asInterface(binder);
		Log.i("ScenicTabAct", "downService connected");
	}

	public void onServiceDisconnected(ComponentName name) {
		// A null handle tells the dialog the service is gone until it reconnects.
		this.dialog.service = null;
	}
}
