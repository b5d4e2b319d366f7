/*
 * Handles the payment result message. For what 1 it cuts the memo and resultStatus out of the
 * reply text, checks the signature, and shows one alert: signature failure, success plus a
 * StatisticsThread for status 9000, or the memo with a retry prompt. A parsing error shows the raw
 * reply instead.
 */
package com.obnolia.oneByone.act;

import android.os.Handler;
import android.os.Message;

import com.obnolia.net.SignatureChecker;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.data.PerConfStore;
import com.obnolia.download.DialogUtils;

final class PayResultHandler extends Handler
{
	final PayAct payActivity;
	
	PayResultHandler(PayAct payActivity)
	{
		this.payActivity = payActivity;
	}
	
	public void handleMessage(Message msg) 
	{
        try
        {
        	String reMsg = (String) msg.obj;			
			
	        switch (msg.what) 
	        {
		        case 1:
		        {
		            try 
		            {
		            	//从支付结果中解析memo和resultStatus
		            	int start = reMsg.indexOf("memo=");
		            	int end = reMsg.indexOf(";result=");
		            	// Takes the text between "memo=" and ";result=" minus one character at
		            	// each end, e.g. "memo={abc};result=" yields abc.
		            	String msgValue = reMsg.substring(start + "memo=".length() + 1,end - 1);
		            	
		            	start = reMsg.indexOf("resultStatus==");
		            	String subString = "resultStatus==";
		            	end = reMsg.indexOf(";memo=");
		            	// Same cut for the "resultStatus==" marker, e.g.
		            	// "resultStatus=={9000};memo=" yields 9000.
		            	String resultStatus = reMsg.substring(start + subString.length() + 1,end - 1);
		            	
		            	int verifyResult = new SignatureChecker(reMsg).verifySignature();
					    String userId = PerConfStore.loadAll().get("e_mail").toString();
					    //验签失败
					    if(verifyResult == 1)
					    {
					    	DialogUtils.showAlertDialog(payActivity.parentActivity, "提示1", payActivity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
					    	// Leaves the switch before the status check, so neither the success
					    	// alert nor the statistics thread runs.
					    	break;
					    }
		            	//9000表示支付成功
		            	if("9000".equals(resultStatus))
					    {
		            		// The stored e_mail value is passed as the user ID for the statistics
		            		// thread.
		            		StatisticsThread statiThread = new StatisticsThread(this,userId);
					    	statiThread.start();
					    	
					    	DialogUtils.showAlertDialog(payActivity.parentActivity, "提示", "支付成功",R.drawable.infoicon);
					    }
					    else
					    {
					    	DialogUtils.showAlertDialog(payActivity.parentActivity, "提示", msgValue+",支付没有成功,请重新进行支付.",R.drawable.infoicon);
					    }
		            }
		            catch(Exception e) 
		            {
		            	// A missing marker makes indexOf return -1 and substring throw, which
		            	// lands here.
		            	e.printStackTrace();
		            	DialogUtils.showAlertDialog(payActivity.parentActivity, "提示", reMsg,R.drawable.infoicon);
		            }
		            break;
		        }
		    }
		        
            super.handleMessage(msg);
            
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
}
