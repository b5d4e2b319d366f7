/*
 * Sends the account update to the server off the UI thread and reports the outcome by posting
 * runnables to the dialog's uiHandler. A null reply, a false "Suc" value and an exception each
 * post a different failure runnable. On success the profile is saved locally before the success
 * runnable is posted.
 */
package com.obnolia.oneByone.act;

import com.obnolia.net.XmlParser;
import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.PerConfStore;
import com.obnolia.download.HttpRequests;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

final class UpdateAccountThread extends Thread {

	final PasswordChangeListener owner;	
	private final String password;
	private final String telNumber;
	private final String email;
	private final String nickName;
	
	UpdateAccountThread(PasswordChangeListener owner,String email ,String password,String telNumber,String nickName){
		this.owner = owner;
		this.email = email;
		this.password = password;
		this.telNumber = telNumber;
		this.nickName = nickName;
	}
	public void run() {
		try
		{
			sleep(5);
			Map<String, String> params = new HashMap<String,String>();
			params.put("email",email);
			params.put("password", password);
			params.put("telNumber", telNumber);
			params.put("nickName", nickName);
			params.put("deviceId", AppConfig.deviceId);
			Document doc = HttpRequests.postForXml("http://mobile.tourguide.example:8088/dms/service/account/update.do", params);
			if(doc == null)
			{
				owner.owner.uiHandler.post(new ModifyFailedRunnable(this));
			}
			else
			{
				// Parsed with Boolean.parseBoolean, so anything but "true", in any letter case,
				// counts as failure.
				String status = XmlParser.getXmlValue("Suc",doc);
				boolean suc = Boolean.parseBoolean(status);
				if(suc)
				{
					// Local profile data changes only after the server reports success.
					PerConfStore.updateProfile(nickName,password, telNumber);
					owner.owner.uiHandler.post(new UpdateSuccessRunnable(this));
				}
				else
				{
					owner.owner.uiHandler.post(new UpdateFailedTask(this));
				}
				sleep(10);
				// Reached only when a reply arrived; the null-reply and exception paths post their
				// runnable without calling dismissProgress here.
				owner.owner.dismissProgress();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			owner.owner.uiHandler.post(new RegisterFailedRunnable(this));
		}
	}
}
