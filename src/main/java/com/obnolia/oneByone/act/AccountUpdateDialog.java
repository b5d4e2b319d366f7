/*
 * Dialog for editing the stored account. On creation it reads the saved profile from PerConfStore,
 * fills the nickname and mobile fields, and leaves the old-password field empty. It then hands
 * every field view, the stored password and the e-mail to a PasswordChangeListener on the yes
 * button. The progress dialog and the callback handler are fields that other classes set and use.
 */
package com.obnolia.oneByone.act;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.data.PerConfStore;

import java.util.HashMap;

public final class AccountUpdateDialog extends Dialog {
	ProgressDialog progressDialog = null;
	Handler uiHandler = new Handler();
	/**
	 * Must be set before a successful change, because UpdateSuccessRunnable sends message 9 to it.
	 */
	public Handler callbackHandler = null;

	public AccountUpdateDialog(Context context) {
		super(context, R.style.dialog);
	}

	/**
	 * Closes and nulls the progress dialog, so a second call does nothing; an exception from
	 * dismiss is only printed.
	 */
	final void dismissProgress() {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_update);
		HashMap All = PerConfStore.loadAll();

		// e_mail and nick must be in the stored map, since toString is called on them unchecked;
		// password and mobile fall back to "".
		String euseremail = All.get("e_mail").toString();
		String unickname = All.get("nick").toString();
		String upass = "";
		if (All.containsKey("password")) {
			upass = All.get("password").toString();
		}

		String phone = "";
		if (All.get("mobile") != null) {
			phone = All.get("mobile").toString();
		}

		final TextView nick_text = (TextView) findViewById(R.id.accout_update_nick);

		nick_text.setText(unickname);

		TextView old_text = (TextView) findViewById(R.id.accout_update_old_pwd);
		old_text.setText("");
		TextView new_text = (TextView) findViewById(R.id.accout_update_new_pwd);

		final TextView retype_text = (TextView) findViewById(R.id.accout_update_new_repwd);
		final TextView phone_text = (TextView) findViewById(R.id.accout_update_mobile);

		phone_text.setText(phone);

		Button yes_btn = (Button) findViewById(R.id.button_yes);
		yes_btn.setOnClickListener(new PasswordChangeListener(this, old_text,
				new_text, retype_text, phone_text, nick_text,
				upass, euseremail));
	}

	protected final void onStop()
    {
      Log.d("TAG", "+++++++++++++++++++++++++++");
    }
  }
