package com.obnolia.oneByone.act.scenicpoint;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on WallAct's thread. 2545 carries inRange as a Boolean and reloads the list with it;
 * other codes are ignored.
 */
final class WallHandler extends Handler {
	private WallAct wall;

	WallHandler(WallAct wall) {
		this.wall = wall;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2545:
			wall.loadScenicList(((Boolean) msg.obj).booleanValue());
			break;
		}
	}
}
