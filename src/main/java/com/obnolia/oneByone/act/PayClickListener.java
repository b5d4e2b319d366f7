/*
 * Starts an Alipay payment on click: it builds an order number, saves it on the activity, and
 * hands it to PayHelper with the activity's subject, message, price and result handler.
 */
package com.obnolia.oneByone.act;

import android.view.View;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.data.PayHelper;
import com.obnolia.oneByone.data.PerConfStore;

import java.util.HashMap;

final class PayClickListener implements View.OnClickListener {

	private PayAct activity;
	PayClickListener(PayAct activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) 
	{
		HashMap userInfo = PerConfStore.loadAll();
		// The order number is built from device ID + "C" + pay channel + "U" + stored user_id,
		// e.g. device D, channel 2 and user 7 give "DC2U7".
		activity.orderId = PayHelper.buildOrderNo(AppConfig.deviceId + "C" + activity.payChannel + "U" + userInfo.get("user_id").toString());
		PayHelper.startAlipayPay(activity.parentActivity, activity.callbackHandler, activity.orderId, activity.subject, activity.message, activity.price);
	}
}
