/*
 * Signs a user in with an account and a password. onCreate wires the login, register and guest
 * buttons to listeners and fills in the account name when it was remembered. login checks the
 * input, shows a progress dialog and passes the credentials and both checkboxes to LoginThread;
 * dismissProgress closes that dialog and clears the field.
 */
package com.obnolia.oneByone.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.obnolia.download.DialogUtils;
import com.obnolia.net.XmlParser;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.data.PerConfStore;

import java.util.HashMap;

import org.w3c.dom.Document;

public class LoginAct extends BaseAct {
	/**
	 * The handler is created while the activity is constructed on the main thread, so work posted
	 * to it from the login thread runs on the UI thread.
	 */
	Handler handler = new Handler();

	private XmlParser api = null;
	Document responseXml = null;

	private ProgressDialog progressDialog = null;
	
	final void dismissProgress(){
		// dismiss can throw if the window is already gone; the exception is logged instead of
		// being passed on.
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void login() {
		EditText uidText = (EditText) findViewById(R.id.etUid);
		EditText pwdText = (EditText) findViewById(R.id.etPwd);
		
		api = XmlParser.create();
		responseXml = null;
		String userId = uidText.getEditableText().toString().trim();
		String userPasswd = pwdText.getEditableText().toString().trim();
		CheckBox autoLogin = (CheckBox) findViewById(R.id.autologin);
		CheckBox rememberName = (CheckBox) findViewById(R.id.raccountname);
		// Both values were trimmed, so input made only of spaces counts as empty and no thread is
		// started.
		if (userId.equals("") || userPasswd.equals("")) {
			Toast.makeText(this, "请输入帐号或密码!", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = DialogUtils.showProgressDialog(this, "登陆中,请稍侯...");
			new LoginThread(this, userId, userPasswd, autoLogin, rememberName).start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		((Button)findViewById(R.id.btnLogin)).setOnClickListener(new LoginButtonListener(this));
		((Button)findViewById(R.id.btnReg)).setOnClickListener(new RegisterClickListener(this));
		((Button)findViewById(R.id.btnTy)).setOnClickListener(new GuestLoginListener(this));

		// 加载保存的登陆用户名
		HashMap userMap = PerConfStore.loadAll();
		// 如果记住了帐号名，则取出帐号名并显示在EditText中
		if (userMap.containsKey("recode_accountname")
				&& "1".equals(userMap.get("recode_accountname"))) {
			((EditText) findViewById(R.id.etUid)).setText(userMap.get("e_mail")
					.toString());
			// Only the account name is restored, not the password, and this checkbox is ticked to
			// match the saved choice.
			CheckBox raccountname = ((CheckBox) findViewById(R.id.raccountname));
			raccountname.setChecked(true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
