/*
 * Shows an informational alert whenever the watched field loses focus, reminding the user to
 * double-check the email entered.
 */
package com.obnolia.oneByone.act;

import android.view.View;

import com.obnolia.nanjing.R;
import com.obnolia.download.DialogUtils;

final class EmailFocusListener implements View.OnFocusChangeListener {
	private RegAct activity;

	EmailFocusListener(RegAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Focus loss triggers the alert every time the user leaves the field, not only the first
		// time.
		if (!hasFocus) {
			DialogUtils
					.showAlertDialog(this.activity, "提示", "邮箱可用于找回密码，请再次确认",
							R.drawable.infoicon);
		}
	}
}
