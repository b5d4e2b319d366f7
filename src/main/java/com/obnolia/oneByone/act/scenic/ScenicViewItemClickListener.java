package com.obnolia.oneByone.act.scenic;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.scenicpoint.WallAct;
import com.obnolia.oneByone.model.RouteInfo;

/**
 * 职责：景区推荐列表项的点击事件处理类。
 * 
 */
final class ScenicViewItemClickListener implements
	AdapterView.OnItemClickListener {

	private ScenicListView listView;
	ScenicViewItemClickListener(ScenicListView listView){
		this.listView = listView;
	}
	
	public final void onItemClick(AdapterView<?> parent, View traget, int position, long id) {
		Log.i(getClass().getSimpleName(), "onItemClick is called");
		// The item is read from the adapter rather than from a separate list.
		RouteInfo route = (RouteInfo) listView.getAdapter().getItem(position);
		String scenicCode = route.getEndDate();
		GlobalApp.curScenicName = route.getStartPlace();
		// The previous curScenicCode becomes preScenicCode, and only then is curScenicCode replaced.
		GlobalApp.preScenicCode = GlobalApp.curScenicCode;
		GlobalApp.curScenicCode = scenicCode;
		GlobalApp.curScenicHasMap = route.getDuration() > 0;
		// The thread reads curScenicCode and curCityCode when it runs, so it records curScenicCode as set above
		// and whatever curCityCode currently holds.
		new ScenicViewHistoryThread(this).start();
		Intent intent = new Intent(listView.context, WallAct.class);
		// Brings an existing WallAct instance to the front instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		listView.context.startActivity(intent);
	}
	
}
