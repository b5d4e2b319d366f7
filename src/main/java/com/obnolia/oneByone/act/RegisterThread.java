/*
 * Background thread that posts the registration form to the account service and reports the
 * outcome by posting a Runnable to the activity's handler, since UI work must happen on the main
 * thread. The raw XML reply is kept on the activity's responseXml field. A successful reply clears
 * stale records for the device and stores the new user locally before the success task runs.
 */
package com.obnolia.oneByone.act;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.ConfDb;
import com.obnolia.oneByone.data.PerConfStore;
import com.obnolia.net.XmlParser;
import com.obnolia.download.HttpRequests;

import java.util.HashMap;
import java.util.Map;

final class RegisterThread extends Thread {

	final RegAct activity;
	private final String email;
	private final String password;
	private final String phone;
	private final String nickName;

	RegisterThread(RegAct activty, String emailStr, String pwdStr,
			String mobilephoneStr, String nickName) {
		this.activity = activty;
		this.email = emailStr;
		this.password = pwdStr;
		this.phone = mobilephoneStr;
		this.nickName = nickName;
	}

	@Override
	public final void run() {
		try {
			// Waits 5 milliseconds before building the request.
			sleep(5);
			Map<String, String> params = new HashMap<String, String>();
			params.put("email", this.email);
			params.put("password", this.password);
			// A null phone is sent as an empty telNumber rather than being omitted.
			if (this.phone == null) {
				params.put("telNumber", "");
			} else {
				params.put("telNumber", this.phone);
			}
			params.put("nickName", this.nickName);
			params.put("deviceId", AppConfig.deviceId);
			params.put("channelCode", "0011");
			this.activity.responseXml = HttpRequests
					.postForXml(
							"http://mobile.travelguide.example:8088/dms/service/account/regist.do",
							params);
			// A null reply means no usable response, which is reported through RegisterFailTask
			// rather than the reason-based failure.
			if (this.activity.responseXml == null) {
				this.activity.handler.post(new RegisterFailTask(this));
			}
			else if (Boolean.parseBoolean(XmlParser.getValue("Suc",
					this.activity.responseXml))) {
				// Records are cleared before the user is saved, so the new account's data is not
				// removed by the clearing step.
				ConfDb.clearStaleRecords(AppConfig.deviceId);
				PerConfStore.saveUser(
						XmlParser.getValue("id", this.activity.responseXml),
						this.email, this.nickName, this.password, this.phone);
				this.activity.handler.post(new RegisterSuccessTask(this,
						this.email, this.password));
			} else {
				String reason = XmlParser.getValue("Reason",
						this.activity.responseXml);
				this.activity.handler.post(new RegisterFailWithReasonTask(this,
						reason));
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.handler.post(new SignupFailedRunnable(this));
		}
	}
}
