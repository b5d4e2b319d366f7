/*
 * Lists previously viewed scenic spots loaded through HistoryDao and opens WallAct when a row is
 * tapped. It starts DownloadService on every create and sets app before building the adapter,
 * because HistoryAdapter reads the nearest and last-played codes through it. scenicList and app
 * are package-visible so the adapter and the click listener can reach them.
 */
package com.obnolia.oneByone.act.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.obnolia.location.LocationService;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.DownloadService;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.data.HistoryDao;

import java.util.List;

public class ScenicHistoryAct extends BaseAct {
	List scenicList;
	private LocationService locationService = null;
	GlobalApp app;
	private ListView listView;
	private HistoryAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.startService(new Intent(this, DownloadService.class));
		setContentView(R.layout.scenichistory);
		app = (GlobalApp) getApplication();

			
			// One list is shared: the adapter shows it and the click listener indexes it by
			// position, so both see the same items.
			scenicList = HistoryDao.loadHistory();

			listView = (ListView) findViewById(R.id.listscenic);
			adapter = new HistoryAdapter(this, this, scenicList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(
					new ScenicHistoryItemClickListener(this));
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
