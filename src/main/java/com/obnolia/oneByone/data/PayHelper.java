package com.obnolia.oneByone.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obnolia.download.HttpRequests;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import walletpay.PaySdk;

/**
 * 支付: 订单号, 调用支付SDK, 向服务器提交订单和设备记录
 */
public final class PayHelper {

	private static final String payOrderUrl = "http://mobile.example:8088/dms/service/order/payOrder.do";
	private static final String phoneRecordUrl = "http://mobile.example:8088/dms/service/account/addPhoneRecord.do";

	/** The order number: the seed followed by the time it was made. */
	public static String buildOrderNo(String seed) {
		return seed + "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * Hands the order to the payment SDK on a worker thread (the SDK call blocks) and posts its
	 * result string to the handler as message 1.
	 */
	public static void startAlipayPay(final Activity activity, final Handler handler, String orderNo,
			String subject, String body, String price) {
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\""
				+ body + "\"&total_fee=\"" + price + "\"";
		new Thread() {
			public void run() {
				String result = PaySdk.pay(activity, orderInfo);
				handler.sendMessage(Message.obtain(handler, 1, result));
			}
		}.start();
	}

	/** Reports a paid order to the server. */
	public static void payOrder(String code, String deviceId, String orderId, String productName, String price) {
		Map params = new HashMap();
		params.put("code", code);
		params.put("deviceId", deviceId);
		params.put("orderId", orderId);
		params.put("productName", productName);
		params.put("price", price);
		post(payOrderUrl, params);
	}

	/** Reports the device that asked for free use. */
	public static void addPhoneRecord(String deviceId, String simSerial) {
		Map params = new HashMap();
		params.put("deviceId", deviceId);
		params.put("simSerial", simSerial);
		post(phoneRecordUrl, params);
	}

	private static void post(String url, Map params) {
		try {
			HttpRequests.postForXml(url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
