/*
 * Runs after a successful registration. It clears the current scenic name and code, sets the
 * current city to the app's city code and shows a success toast. It then opens AccountAct with the
 * email and password as extras under userEmail and userPwd.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obnolia.config.AppConfig;

final class RegisterSuccessTask implements Runnable{
	private RegisterThread host;
	private final String email;
	private final String password;
	RegisterSuccessTask(final RegisterThread host, final String email, final String password){
		super();
		this.host = host;
		this.email = email;
		this.password = password;
	}
	public final void run() {
		final RegAct activity = this.host.activity;
        
        GlobalApp.curScenicName = "";
        AppConfig.curCityCode = activity.app.cityCode;
        GlobalApp.curScenicCode = "";
        
        Toast.makeText(activity, "注册成功", Toast.LENGTH_LONG).show();
		final Intent intent = new Intent(activity, AccountAct.class);
		final Bundle bundle = new Bundle();
		bundle.putString("userEmail", this.email);
		bundle.putString("userPwd", this.password);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		this.host.activity.dismissProgress();
		// finish removes the registration screen, so going back from AccountAct skips it.
		this.host.activity.finish();
	}

}
