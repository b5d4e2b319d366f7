/*
 * Relies on BootActivity, which detects this class name and shows a plain message.
 */
package com.obnolia.boot.activity;

import android.os.Bundle;

public class CommonTextActivity extends BootActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
