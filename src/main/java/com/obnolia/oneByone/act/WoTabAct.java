package com.obnolia.oneByone.act;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TabHost;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.scenicpoint.WallAct;
import com.obnolia.oneByone.data.ScenicCityRepository;
import com.obnolia.oneByone.data.ScenicQuery;

/**
 * Tab host of the "my" pages: my cities (WoDownCitysGroupAct), paying for the city's guide
 * (PayGroupAct, which puts PayAct two levels below this host) and free use (FreeAct).
 */
public class WoTabAct extends TabActivity {

	/**
	 * A park tapped in my cities (WoParksAct has already made it and its city the current ones) opens
	 * its points, with its city's name and whether it has a map, as every other area tap sets them.
	 */
	private final BroadcastReceiver scenicChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalApp.cityName = ScenicCityRepository.findCityByCode(AppConfig.curCityCode).getNickname();
			GlobalApp.curScenicHasMap = ScenicQuery.loadScenicDetail(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_"
					+ AppConfig.curCityCode.toLowerCase() + ".db", GlobalApp.curScenicCode).getDuration() > 0;
			Intent wall = new Intent(WoTabAct.this, WallAct.class);
			wall.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(wall);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("down").setIndicator("我的城市").setContent(new Intent(this, WoDownCitysGroupAct.class)));
		tabHost.addTab(tabHost.newTabSpec("pay").setIndicator("购买").setContent(new Intent(this, PayGroupAct.class)));
		tabHost.addTab(tabHost.newTabSpec("free").setIndicator("免费体验").setContent(new Intent(this, FreeAct.class)));
		registerReceiver(scenicChangeReceiver, new IntentFilter("com.obnolia.playmate.scenicchange"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(scenicChangeReceiver);
		super.onDestroy();
	}
}
