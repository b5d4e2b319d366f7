/*
 * Displays the stored account and lets the user edit it or log out. onCreate wires the two buttons
 * to listeners that take this activity, then loadAccountInfo fills the three fields from
 * PerConfStore. The edit dialog reports back through this screen's AccountHandler. dismissProgress
 * closes whichever progress dialog is showing and clears the field.
 */
package com.obnolia.oneByone.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.data.PerConfStore;

import java.util.HashMap;

/**
 * 用户信息页面
 */
public class AccountAct extends BaseAct{

	
	ProgressDialog progressDialog = null;
	private Handler handler = new AccountHandler(this);
	private HashMap userInfo;
	
	private GlobalApp app;
	
	
	public final void loadAccountInfo() {
		// e_mail and nick must be in the stored map, since toString is called on them directly;
		// only mobile falls back to an empty string.
		userInfo = PerConfStore.loadAll();
		
		String e_mail = userInfo.get("e_mail").toString();
		String nick = userInfo.get("nick").toString();
		String mobile = userInfo.get("mobile")==null?"":userInfo.get("mobile").toString();
		((TextView) findViewById(R.id.email_account)).setText(e_mail);
		((TextView) findViewById(R.id.nickname_account)).setText(nick);
		((TextView) findViewById(R.id.telNumber_account)).setText(mobile);
		
		Button btnUpdate = (Button) findViewById(R.id.btnUpdate);
		Button btnLo = (Button)findViewById(R.id.btnLo);
		
		//游客账号不准更新，隐藏按钮
		if("Guest".equals(e_mail)){
			btnUpdate.setVisibility(View.INVISIBLE);
			btnLo.setVisibility(View.INVISIBLE);
		}
		
	}

	public final void showEditDialog() {
		AccountUpdateDialog dialog = new AccountUpdateDialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog posts its result to this activity's handler, so the update is handled back on
		// the UI thread.
		dialog.callbackHandler = handler;
		dialog.show();
	}
	
	final void dismissProgress(){
		try {
			// Setting the field to null after dismiss makes a repeated call do nothing.
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called by LogoutThread after finish: ends the logout's progress dialog and drops the user
	 * this screen loaded.
	 */
	final void clearUserState(){
		dismissProgress();
		userInfo = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_info);

		app = (GlobalApp) getApplication();

		((Button)findViewById(R.id.btnLo)).setOnClickListener(new LogoutClickListener(this));
		((Button)findViewById(R.id.btnUpdate)).setOnClickListener(new AccountButtonListener(this));
		loadAccountInfo();
	}

}
