/*
 * Registers a new account. validateInput checks the form in a fixed order and stops at the first
 * failure with a toast, and register then shows a progress dialog and starts RegisterThread with
 * the values. onCreate wires the submit button, a focus listener on the email field and the
 * agreement link, and onDestroy closes any dialog still open.
 */
package com.obnolia.oneByone.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.download.DialogUtils;
import com.obnolia.net.XmlParser;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.BaseAct;

import org.w3c.dom.Document;

public class RegAct extends BaseAct {

	public GlobalApp app;
	private XmlParser api = null;
	Document responseXml = null;
	/**
	 * The domain part is trimmed and lower-cased before it is compared with the end of each
	 * suffix, so upper-case domains match too.
	 */
	private String[] emailSuffixes = new String[] { ".com",
			".cn", ".org", ".mob" };

	private ProgressDialog progressDialog = null;
	Handler handler = new Handler();

	// 验证输入项
	public final boolean validateInput(String email, String nickName,
			String password, String confirmedPassword) {

		boolean isPass = false;

		// 验证注册条款是否已经阅读
		CheckBox isReadAgreement = ((CheckBox) findViewById(R.id.isReadAgreement));
		// The checks run in this order: agreement, nickname, email, password, confirmation, then
		// email format; only the first failure is reported.
		if (!isReadAgreement.isChecked()) {
			Toast.makeText(this, "未阅读或同意《云途注册协议》", Toast.LENGTH_LONG).show();
			return isPass;
		}

		if (nickName.trim().equals("")) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_LONG).show();
			return isPass;
		}
		
		// email is not trimmed here, so a value made only of spaces passes this check and fails
		// later at the format step.
		if (email.equals("")) {
			Toast.makeText(this, "邮箱地址不能为空", Toast.LENGTH_LONG).show();
			return isPass;

		} else if (password.equals("") || nickName.trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return isPass;
		}

		if (!password.equals(confirmedPassword)) {
			Toast.makeText(this, "密码输入不一致", Toast.LENGTH_LONG).show();
			return isPass;
		}

		String[] mails = email.split("@");
		if (mails.length <= 1) {
			Toast.makeText(this, "邮件格式不对！", Toast.LENGTH_LONG).show();
			return isPass;
		} else if (mails[0].trim().equals("")) {
			Toast.makeText(this, "邮件格式不对！", Toast.LENGTH_LONG).show();
			return isPass;
		} else if (mails[1].trim().equals("")) {
			Toast.makeText(this, "邮件格式不对！", Toast.LENGTH_LONG).show();
			return isPass;
		} else {
			// 验证邮箱地址格式
			for (String str : emailSuffixes) {
				if (mails[1].trim().toLowerCase().endsWith(str)) {
					isPass = true;
					break;
				}
			}

			if (isPass) {
				return isPass;
			}
			
			if (!isPass) {
				Toast.makeText(this, "邮件格式不对！", Toast.LENGTH_LONG).show();
				return isPass;
			}
		}

		return isPass;

	}

	final void dismissProgress(){
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public final void register(String email, String nickName, String password,
			String mobile) {

		api = XmlParser.create();
		responseXml = null;
		// The dialog is closed through dismissProgress. RegisterThread takes the nickname last,
		// after the password and the mobile number.
		progressDialog = DialogUtils.showProgressDialog(this, "注册中,请稍侯...");
		new RegisterThread(this, email, password, mobile, nickName).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg);

		app = (GlobalApp) getApplication();
		((Button)findViewById(R.id.btnReg)).setOnClickListener(new RegisterSubmitListener(this));
		((EditText)findViewById(R.id.etUid)).setOnFocusChangeListener(new EmailFocusListener(this));
		((TextView)findViewById(R.id.showAgreement)).setOnClickListener(new DisclaimerClickListener(this));

	}

	@Override
	protected void onDestroy() {
		// Closing the dialog before super.onDestroy keeps it from outliving this window.
		dismissProgress();
		super.onDestroy();
	}
}
