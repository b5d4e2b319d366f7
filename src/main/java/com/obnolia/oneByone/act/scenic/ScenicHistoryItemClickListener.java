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
 * 职责：景区历史列表项的点击事件处理类。
 * 
 */
final class ScenicHistoryItemClickListener implements
AdapterView.OnItemClickListener {
	
	private ScenicHistoryAct activity;
	
	ScenicHistoryItemClickListener(ScenicHistoryAct activity){
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View traget,
			int position, long id) {
		// The position indexes the same list the adapter was built with.
		RouteInfo itemClickedRouteInfo
			= (RouteInfo) activity.scenicList.get(position);
		String scenicCode = itemClickedRouteInfo.getEndDate();
		String scenicName = itemClickedRouteInfo.getStartPlace();
		// Must be set before the lookup below, because the lookup takes curCityCode as its code.
		AppConfig.curCityCode = itemClickedRouteInfo.getRouteName();
		GlobalApp.cityName =
			ScenicCityRepository.findCityByCode(AppConfig.curCityCode).getNickname();
		GlobalApp.curScenicName = scenicName;
		// Saves the old curScenicCode before it is overwritten. Swapping these two lines would make
		// preScenicCode equal the new key.
		GlobalApp.preScenicCode = GlobalApp.curScenicCode;
		GlobalApp.curScenicCode = scenicCode;
		GlobalApp.curScenicHasMap = itemClickedRouteInfo.getDuration() > 0;
		Intent intent = new Intent(activity, WallAct.class);
		activity.startActivity(intent);
	}
	
}
