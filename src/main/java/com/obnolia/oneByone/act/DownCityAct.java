/*
 * Chooses between a one-list and a two-list layout, depending on whether any city is already
 * downloaded, and binds a DownCityListAdapter to each list. In the two-list case, clicks on
 * downloaded cities and on cities not yet downloaded go to different listeners. It then starts
 * DownloadService and binds to it through DownloadServiceConnection.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.data.ScenicCityRepository;

import java.util.List;

public class DownCityAct extends BaseAct {
	List localCities;
	List notDownloadedCities;
	private DownCityListAdapter cityAdapter;
	private DownCityListAdapter downloadAdapter;
	GlobalApp app;
	private ListView cityListView;
	private ListView downloadListView;
	IDownloadService downloadHelper;
	private ServiceConnection serviceConnection = new DownloadServiceConnection(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		localCities = ScenicCityRepository.getDownloadedCities();
		notDownloadedCities = ScenicCityRepository.getNotDownloadedCities();

		// 本地没有已下载的城市时只显示一个列表
		if (localCities.isEmpty() || localCities.size() <= 0) {
			setContentView(R.layout.downolcityact);
			cityListView = (ListView) findViewById(R.id.listcity);
			cityAdapter = new DownCityListAdapter(this, this, notDownloadedCities);
			cityListView.setAdapter(cityAdapter);
			cityListView.setOnItemClickListener(new CityClickListener(this));

		} else {
			// 显示两个listview
			setContentView(R.layout.downcityact);

			cityListView = (ListView) findViewById(R.id.listcity);
			downloadListView = (ListView) findViewById(R.id.listdown);
			cityAdapter = new DownCityListAdapter(this, this, notDownloadedCities);
			downloadAdapter = new DownCityListAdapter(this, this, localCities);

			cityListView.setAdapter(cityAdapter);
			downloadListView.setAdapter(downloadAdapter);
			downloadListView.setOnItemClickListener(new CityScenicListener(this));
			cityListView.setOnItemClickListener(new CitySelectListener(this));

		}
		app = (GlobalApp) getApplication();
		// 启动download service
		Intent intent = new Intent(this, DownloadService.class);

		// startService keeps the service running past this activity. Binding through the
		// application context ties the connection to the app rather than to this activity, and
		// BIND_AUTO_CREATE creates the service if it is not running.
		startService(intent);
		if (serviceConnection != null)
			getApplicationContext().bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
