/*
 * Remote interface with one call, refresh, which UpdateServiceStub dispatches as transaction 1.
 */
package com.obnolia.oneByone.act;

import android.os.IInterface;

public abstract interface IUpdateService extends IInterface {
	public abstract void refresh();
}
