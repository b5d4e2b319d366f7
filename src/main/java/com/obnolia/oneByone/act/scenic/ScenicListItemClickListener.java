package com.obnolia.oneByone.act.scenic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.scenicpoint.WallAct;
import com.obnolia.oneByone.data.ScenicCityRepository;
import com.obnolia.oneByone.model.RouteInfo;

/**
 * 职责：景区列表项的点击事件处理类。
 * ScenicListAct
 *
 */
final class ScenicListItemClickListener implements
AdapterView.OnItemClickListener {
	
	private ScenicListAct listAct;
	ScenicListItemClickListener(ScenicListAct listAct){
		this.listAct = listAct;
	}
	
	public final void onItemClick(AdapterView<?> parent, View traget,
			int position, long id) {
		// The position indexes listAct.scenicList, the same list given to the adapter.
		RouteInfo selectRouteInfo = (RouteInfo) listAct.scenicList.get(position);
		
		String scenicCode = selectRouteInfo.getEndDate();
		String scenicName = selectRouteInfo.getStartPlace();
		GlobalApp.curScenicName = scenicName;
		// Must be set before the city lookup, which reads curCityCode.
		AppConfig.curCityCode = selectRouteInfo.getRouteName();
		GlobalApp.cityName =
			ScenicCityRepository.findCityByCode(AppConfig.curCityCode).getNickname();
		// Keeps the old curScenicCode as preScenicCode before replacing it.
		GlobalApp.preScenicCode = GlobalApp.curScenicCode;
		GlobalApp.curScenicCode = scenicCode;
		GlobalApp.curScenicHasMap = selectRouteInfo.getDuration() > 0;
		// The thread reads curScenicCode and curCityCode when it runs, so both are assigned before it
		// starts.
		new ScenicListHistoryThread(this).start();
		
		Intent intent = new Intent(listAct, WallAct.class);
		// Reuses an existing WallAct by moving it to the front of the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		listAct.startActivity(intent);
	}
}
