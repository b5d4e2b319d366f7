/*
 * Handles taps in the list of locally stored cities: it sets the current city code from the tapped
 * city's account and the city name from its nickname, then opens ScenicAct.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.model.UserInfo;

final class CityScenicListener implements AdapterView.OnItemClickListener
{
	private DownCityAct activity;
	
	CityScenicListener(DownCityAct activity){
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// Indexes localCities, not the not-downloaded list used by the other city handlers.
		UserInfo city = (UserInfo) activity.localCities.get(position);
		String account = city.getAccount();
		String name = city.getNickname();
		AppConfig.curCityCode = account;
		GlobalApp.cityName = name;
		Intent it = new Intent(activity, ScenicAct.class);
		activity.startActivity(it);
	}
	
	
}
