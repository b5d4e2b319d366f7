package com.obnolia.oneByone.map.act;

import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.map.audio.SceneryMap;

/**
 * Loads the map for GlobalApp.curScenicCode off the UI thread, reporting through mapAct.mainHandler.
 */
public final class MapLoadThread extends Thread {

	private MapAct mapAct;

	public MapLoadThread(MapAct mapAct, String threadName) {
		super(threadName);
		this.mapAct = mapAct;
	}

	@Override
	public final void run() {
		try {
			SceneryMap.setMapId(GlobalApp.curScenicCode);
			// With no map parameters, message 101 is sent instead of loading; the dialog is
			// closed on both paths.
			if (SceneryMap.mapParams == null) {
				// 发送空消息
				mapAct.mainHandler.sendEmptyMessage(101);
				// 关闭 dialog
				mapAct.setDialogFalse();
			} else {
				SceneryMap.loadMap(mapAct.mainHandler);
				// 关闭 dialog
				mapAct.setDialogFalse();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
