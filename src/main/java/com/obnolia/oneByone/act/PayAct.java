/*
 * Shows the price text for buying the current city's guide and wires the pay button.
 * refreshPayView runs on create and on every resume, reading GlobalApp.cityName, app.scenicCount
 * and AppConfig.curCityCode again so that the texts follow the current city.
 */
package com.obnolia.oneByone.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;

public class PayAct extends Activity {
	
	private Handler mainHandler = new Handler();
	private GlobalApp app;
	String subject;
	String orderId;
	String message;
	
	String title;
	Activity parentActivity;
	
	String price = "9.9";
	
	String payChannel;
	
	Handler callbackHandler = new PayResultHandler(this);


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
        
		app = (GlobalApp)getApplication();

        // This activity must be nested two levels deep in host activities; otherwise getParent
        // returns null and this line throws.
        parentActivity = this.getParent().getParent();

        refreshPayView();
		
	}

	private void refreshPayView(){
		
		Button btnPay = (Button)findViewById(R.id.btnPay);
		TextView edtPayCf = (TextView)findViewById(R.id.edtPayCf);
		TextView edtPayCf1 = (TextView)findViewById(R.id.edtPayCf1);
		
		String pinan = GlobalApp.cityName;
		payChannel = AppConfig.curCityCode;
		
		
		edtPayCf.setText("您共需支付9.9元");
		edtPayCf1.setText(pinan + "共有"+ app.scenicCount+"个景区，推广期间只需半价，9.9元即可购买" + pinan + "的智能语音导游.");
		subject = "购买" + pinan + "导游";
		message = "您9.9元,购买" + pinan + ",请现在进行支付.";

		btnPay.setOnClickListener(new PayClickListener(this));

	}

	
	
	@Override
	public void onBackPressed() {
		
		Log.i(this.getClass().getName(),"back pressed");
		// Back does not finish the screen; it opens the options menu instead.
		super.openOptionsMenu();
	}

	
	@Override
	public void onResume(){
		super.onResume();
		
		refreshPayView();
		
	}
	
	
 }
