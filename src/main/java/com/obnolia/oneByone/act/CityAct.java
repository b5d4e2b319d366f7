/*
 * Lists the cities loaded from ScenicCityRepository and installs item-click, touch and scroll
 * listeners, each given this activity. The header is bound with a fixed country label, and the
 * list is redrawn each time the screen resumes.
 */
package com.obnolia.oneByone.act;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.data.ScenicCityRepository;

import java.util.List;

public class CityAct extends BaseAct {
	List cities;
	private CityListAdapter cityAdapter;
	GlobalApp app;
	private ListView cityListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city);

		// searchLayout is inherited from BaseAct and can only be looked up once setContentView has
		// run.
		searchLayout = (LinearLayout) this.findViewById(R.id.searchLayout);
		app = (GlobalApp) getApplication();
		// The adapter is given this same list object, so notifyDataSetChanged in onResume redraws
		// from whatever the list holds at that time.
		cities = ScenicCityRepository.loadCities();

		cityListView = (ListView) findViewById(R.id.listcity);
		cityAdapter = new CityListAdapter(this, this, cities);
		cityListView.setAdapter(cityAdapter);

		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		cityListView.setOnTouchListener(new CityTouchListener(this));
		cityListView.setOnScrollListener(new CityScrollListener(this));
		
		// The country name is set before bindHeader runs. The side views are hidden only after
		// that call.
		this.currLabel = "中国";
		this.bindHeader((RelativeLayout) findViewById(R.id.headerLayout));
		preView.setVisibility(View.INVISIBLE);
		nextView.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		cityAdapter.notifyDataSetChanged();
	}
}
