package com.obnolia.oneByone.act.scenic;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.data.HistoryDao;

/**
 * 视图项监听行为产生的记录历史线程。
 * ScenicViewItemClickListener
 *
 */
final class ScenicViewHistoryThread extends Thread {
	private ScenicViewItemClickListener viewListener;
	ScenicViewHistoryThread(ScenicViewItemClickListener viewListener) {
		super();
		this.viewListener = viewListener;
	}
	
	/**
	 * Records the values of curScenicCode and curCityCode at the moment the thread runs, not when it was
	 * constructed.
	 */
	public final void run() {
		HistoryDao.addHistory(GlobalApp.curScenicCode, AppConfig.curCityCode);
	}
}
