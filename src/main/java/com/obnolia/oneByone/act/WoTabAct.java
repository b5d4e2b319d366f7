package com.obnolia.oneByone.act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Tab host of the "my" pages: my cities (WoDownCitysGroupAct), paying for the city's guide
 * (PayGroupAct, which puts PayAct two levels below this host) and free use (FreeAct).
 */
public class WoTabAct extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("down").setIndicator("我的城市").setContent(new Intent(this, WoDownCitysGroupAct.class)));
		tabHost.addTab(tabHost.newTabSpec("pay").setIndicator("购买").setContent(new Intent(this, PayGroupAct.class)));
		tabHost.addTab(tabHost.newTabSpec("free").setIndicator("免费体验").setContent(new Intent(this, FreeAct.class)));
	}
}
