/*
 * Handles the register button: it reads the five registration fields from the activity, trims all
 * but the nickname, validates them through the activity, and starts registration only if
 * validation passes. Views are looked up on every click, so the current text is always used.
 */
package com.obnolia.oneByone.act;

import android.view.View;
import android.widget.EditText;

import com.obnolia.nanjing.R;

final class RegisterSubmitListener implements View.OnClickListener {
	private RegAct activity;

	RegisterSubmitListener(RegAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		EditText edtUid = (EditText) this.activity.findViewById(R.id.etUid);
		EditText edtNickname = (EditText) this.activity
				.findViewById(R.id.etNickname);
		EditText edtPwd = (EditText) this.activity.findViewById(R.id.etPwd);
		EditText edtRepwd = (EditText) this.activity.findViewById(R.id.etrePwd);
		EditText edtMobilePhone = (EditText) this.activity
				.findViewById(R.id.etMobilePhone);

		String uidStr = edtUid.getEditableText().toString().trim();
		// The nickname is not trimmed, so leading or trailing spaces reach validation and the
		// request unchanged.
		String nicknameStr = edtNickname.getEditableText().toString();
		String pwdStr = edtPwd.getEditableText().toString().trim();
		String repwdStr = edtRepwd.getEditableText().toString().trim();
		String mobilephoneStr = edtMobilePhone.getEditableText().toString()
				.trim();
		// The mobile phone is not passed to validateInput and goes to register as typed (trimmed),
		// even when empty.
		if (this.activity.validateInput(uidStr, nicknameStr, pwdStr, repwdStr))
			this.activity.register(uidStr, nicknameStr, pwdStr, mobilephoneStr);
	}
}
