package com.obnolia.oneByone.act;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tab page that embeds PayAct, so PayAct sits two levels below parent activities.
 */
public class PayGroupAct extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLocalActivityManager().startActivity("PayAct", new Intent(this, PayAct.class)).getDecorView());
	}
}
