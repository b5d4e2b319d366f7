/*
 * Handles taps in the list of cities not yet downloaded: it sets the current city code, the
 * download city code and the city name from the tapped entry, then shows a title-less download
 * confirmation dialog.
 */
package com.obnolia.oneByone.act;

import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.model.UserInfo;

final class CitySelectListener implements AdapterView.OnItemClickListener {

	private DownCityAct activity;
	
	CitySelectListener(DownCityAct activity)
	{
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) 
	{
		//记录所选城市
		UserInfo city = (UserInfo) activity.notDownloadedCities.get(position);
		String account = city.getAccount();
		String name = city.getNickname();
		// The same account is written to both the current and the download city code.
		AppConfig.curCityCode = account;
		GlobalApp.downCityCode = account;
		GlobalApp.cityName = name;
		DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
}
