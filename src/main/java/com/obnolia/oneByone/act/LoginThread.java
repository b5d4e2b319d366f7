/*
 * Background login. It posts the e-mail and password to the login service and reads the XML reply.
 * On success it saves the returned id, nickname and phone, the credentials and both checkbox
 * choices in PerConfStore. Results reach the UI only through tasks posted to the activity's
 * handler: success, a failure toast, or an error dialog.
 */
package com.obnolia.oneByone.act;

import android.widget.CheckBox;

import com.obnolia.download.HttpRequests;
import com.obnolia.net.XmlParser;
import com.obnolia.oneByone.data.PerConfStore;

import java.util.HashMap;
import java.util.Map;

final class LoginThread extends Thread {
	final LoginAct activity;
	private final String email;
	private final String password;
	private final CheckBox autoLoginBox;
	private final CheckBox recordNameBox;

	LoginThread(LoginAct activity, String email, String password, CheckBox autoLoginBox, CheckBox recordNameBox) {
		this.activity = activity;
		this.email = email;
		this.password = password;
		this.autoLoginBox = autoLoginBox;
		this.recordNameBox = recordNameBox;
	}

	public final void run() {
		try {
			sleep(5L);
			Map params = new HashMap();
			params.put("email", this.email);
			params.put("password", this.password);
			// Stored on the activity instead of a local; null means no reply and leads to the
			// error dialog.
			activity.responseXml = HttpRequests.postForXml("http://mobile.travelguide.example:8088/dms/service/account/login.do", params);
			if (activity.responseXml != null){
				String Suc = XmlParser.getValue("Suc", activity.responseXml);
				// parseBoolean ignores case and is false for null or any other text, so a missing
				// Suc counts as a failed login.
				if (Boolean.parseBoolean(Suc)) {
					String nickName = XmlParser.getValue("nickName", activity.responseXml);
					String telNumber = XmlParser.getValue("telNumber", activity.responseXml);
					String id = XmlParser.getValue("id", activity.responseXml);
					PerConfStore.saveUser(id, this.email, nickName, this.password, telNumber);
					// Both flags are stored as "1" or "0" before the success task is posted.
					if (autoLoginBox.isChecked()) {
						PerConfStore.saveValue("auto_login", "1");
					} else {
						PerConfStore.saveValue("auto_login", "0");
					}
					if (this.recordNameBox.isChecked()) {
						PerConfStore.saveValue("recode_accountname", "1");
					} else {
						PerConfStore.saveValue("recode_accountname", "0");
					}
					activity.handler.post(new LoginSuccessTask(this, this.email, this.password));
				}else{
					activity.handler.post(new LoginFailToastTask(this));
				}
			}else{
				activity.handler.post(new LoginErrorDialogTask(this));
			}
		} catch (Exception e) {
			activity.handler.post(new LoginErrorDialogTask(this));
			e.printStackTrace();
		}
	}
}
