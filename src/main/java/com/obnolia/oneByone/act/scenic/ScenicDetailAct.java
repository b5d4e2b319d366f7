/*
 * Shows the intro screen of one scenic spot from the extras cityCode, scenicCode, scenicName and
 * detailInfo. It loads the cover image, wires the map and wall buttons to one
 * DetailButtonClickListener, and sets up the BaseAct header with the city name as the back label
 * and the scenic name as the current label.
 */
package com.obnolia.oneByone.act.scenic;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolia.download.ImageLoader;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.base.BaseAct;

public class ScenicDetailAct extends BaseAct {
	private String cityCode;
	private String scenicCode;
	/**
	 * The field initializer runs before onCreate and hands this activity to the listener, which
	 * later starts activities through it.
	 */
	private View.OnClickListener clickListener = new DetailButtonClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scenictab);
		// If the activity is started without extras, bundle is null and the next line throws.
		Bundle bundle = getIntent().getExtras();
		cityCode=bundle.getString("cityCode");
		scenicCode=bundle.getString("scenicCode");
		String scenicName=bundle.getString("scenicName");
		String detailInfo=bundle.getString("detailInfo");
		TextView scenicTab=(TextView)findViewById(R.id.scenicName);
		TextView scenicInfo=(TextView)findViewById(R.id.scenicDetailInfo);
		// The title is the scenic name followed by an intro suffix.
		scenicTab.setText(scenicName+"简介");
		scenicInfo.setText(detailInfo);
		ImageView scenicImg=(ImageView)findViewById(R.id.scenicImg);
		scenicImg.setImageBitmap(ImageLoader.loadImageWithName(this, cityCode, scenicCode));
		//监听事件
		TextView toMapAct = (TextView) findViewById(R.id.toMapAct);
		toMapAct.setOnClickListener(clickListener);
		Button toWallAct = (Button) findViewById(R.id.toWallAct);
		toWallAct.setOnClickListener(clickListener);
		
		getApplication();
		preLabel = GlobalApp.cityName;
		currLabel = scenicName;
		RelativeLayout headerLayout = (RelativeLayout)this.findViewById(R.id.headerLayout);
		findViews(headerLayout);
		// Hides the forward arrow, since this screen has no next step.
		nextView.setVisibility(View.INVISIBLE);
		
		// Assigned after findViews and before bindHeader. Moving this line changes which of
		// those two calls sees this listener.
		preClickListener = new ToScenicClickListener(this);
		bindHeader((RelativeLayout)this.findViewById(R.id.headerLayout));
	}

	
}
