/*
 * Records a history entry on a separate thread, reading curScenicCode and curCityCode when run
 * executes, not when the thread is built.
 */
package com.obnolia.oneByone.act.scenic;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.data.HistoryDao;

/**
 * 记录浏览历史的线程。
 * ScenicListItemClickListener
 *
 */
final class ScenicListHistoryThread extends Thread {
	private ScenicListItemClickListener listener;
	ScenicListHistoryThread(
			ScenicListItemClickListener listener) {
		super();
		this.listener = listener;
	}
	
	public final void run() {
		HistoryDao.addHistory(GlobalApp.curScenicCode, AppConfig.curCityCode);
	}
}
