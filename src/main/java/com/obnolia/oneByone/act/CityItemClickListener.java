/*
 * Handles a tap on a city row. The UserInfo at the tapped position supplies its account as the
 * city code, stored in AppConfig.curCityCode, and its nickname as the name, stored in
 * GlobalApp.cityName. ScenicAct is then opened.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.model.UserInfo;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	private CityAct activity;
	
	CityItemClickListener(final CityAct activity) {
		super();
		this.activity = activity;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int position,
			long arg3) {
		UserInfo record = (UserInfo) this.activity.cities.get(position);
        String cid = record.getAccount();
        String cname = record.getNickname();
        
        AppConfig.curCityCode = cid;
        GlobalApp.cityName = cname;
        
        final Intent intent = new Intent(activity, ScenicAct.class);
        // REORDER_TO_FRONT brings an existing ScenicAct forward instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        
		activity.startActivity(intent);
		
	}

}
