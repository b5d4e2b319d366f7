/*
 * On search click, an empty box reloads the city's full scenic list from the per-city database,
 * and any other text replaces the list with ScenicSearch results for the current city. When
 * nothing matches, DialogActivity opens instead.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.ScenicQuery;
import com.obnolia.oneByone.data.ScenicSearch;

import java.util.List;

/**
 * 搜索按钮的监听器
 *
 */
final class SearchClickListener implements View.OnClickListener {

	private ScenicAct activity;
	SearchClickListener(ScenicAct activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View arg0) {
		
	    //获取当前搜索框的输入内容
		String searchEditValue = activity.searchEdit.getText().toString().trim();
		Log.i(ScenicAct.class.getSimpleName(), "searchEditValue=" + searchEditValue);
		
		//如果搜索框中没有内容，恢复原始列表
		if(searchEditValue == null || "".equalsIgnoreCase(searchEditValue))
		{
			activity.scenicList.clear();
			// Per-city database path, e.g. city code 025 gives scenic_025.db in the private conf
			// folder; the activity's longitude and latitude are passed with it.
			String databaseFilePath = AppConfig.getPrivateDir() + "/obnolia/conf/scenic_";
			databaseFilePath += AppConfig.curCityCode + ".db";
			activity.scenicList.addAll(ScenicQuery.listScenicsByCity(databaseFilePath, AppConfig.curCityCode,activity.longitude,activity.latitude));
			activity.adapter.notifyDataSetChanged();
		}
		else
		{
		    String dbPath = AppConfig.getPrivateDir() + "/obnolia/conf/scenic_list.db";
		    Log.i(ScenicAct.class.getSimpleName(), "dbPath=" + dbPath);
			List scenics = ScenicSearch.searchScenics(searchEditValue, AppConfig.curCityCode);
			if(scenics == null || scenics.size() == 0)
			{
				// With no matches the shown list is left unchanged and only the alert activity
				// opens.
				Intent searchAlertIntent = new Intent(activity,DialogActivity.class);
				activity.startActivity(searchAlertIntent);
			}
			else
			{
				// The list is refilled in place and followed by notifyDataSetChanged, so the
				// on-screen list updates.
				activity.scenicList.clear();
				activity.scenicList.addAll(scenics);
				Log.i(ScenicAct.class.getSimpleName(),"listScenicDate.size()="+activity.scenicList.size());
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
	
	
}
