package com.obnolia.oneByone.act.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.model.RouteInfo;

/**
 * 点击“简介”跳转到景点简介界面的点击事件
 */
final class ScenicDetailClickListener implements View.OnClickListener {
	private final RouteInfo item;
	private ScenicAdapter adapter;
	ScenicDetailClickListener(ScenicAdapter adapter, RouteInfo item){
		this.adapter = adapter;
		this.item = item;
	}
	
	public final void onClick(View v) {
		// These globals are written before the launch so the screens that follow read this item's
		// values. preScenicCode and curScenicCode both take the end date.
		GlobalApp.curScenicName = item.getStartPlace();
		GlobalApp.preScenicCode=item.getEndDate();
		GlobalApp.curScenicCode=item.getEndDate();
		// True only when the duration is greater than zero.
		GlobalApp.curScenicHasMap = item.getDuration() > 0;
		Intent intent = new Intent(adapter.context, ScenicDetailAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("detailInfo",item.getEndPlace());
		// These keys must match the ones ScenicDetailAct.onCreate reads.
		bundle.putString("cityCode", item.getRouteName());
		bundle.putString("scenicCode", item.getEndDate());
		bundle.putString("scenicName", item.getStartPlace());
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
