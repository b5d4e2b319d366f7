/*
 * Each time it is created, it stores a marker in the private firest preferences and shows the
 * free-use alert, whose button is handled by DeviceIdClickListener.
 */
package com.obnolia.oneByone.act;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.obnolia.nanjing.R;

public class FreeAct extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freealert);
		
		SharedPreferences preferences;
		SharedPreferences.Editor editor;
		preferences = this.getSharedPreferences("firest", Activity.MODE_PRIVATE);

		editor = preferences.edit();
		editor.putString("firest", "firest");
		// commit writes synchronously, so the marker is stored before onCreate goes on.
		editor.commit();
		
		Button btnfree = (Button)this.findViewById(R.id.btnfree);
		btnfree.setOnClickListener(new DeviceIdClickListener(this));
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	
}
