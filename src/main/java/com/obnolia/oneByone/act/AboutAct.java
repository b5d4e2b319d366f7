/*
 * Shows the about screen. It makes the link text clickable and fills the version line from the
 * installed package's versionName, leaving the line blank when that name is null, empty or cannot
 * be read.
 */
package com.obnolia.oneByone.act;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.BaseAct;

public class AboutAct extends BaseAct {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView linktext = (TextView) this.findViewById(R.id.linktext);
		// Without LinkMovementMethod, links in this text would show but not respond to taps.
		linktext.setMovementMethod(LinkMovementMethod.getInstance());

		TextView version = (TextView) this.findViewById(R.id.version);
		version.setText("");
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			if (null != versionName && versionName.length() > 0)
				version.setText("Android V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
