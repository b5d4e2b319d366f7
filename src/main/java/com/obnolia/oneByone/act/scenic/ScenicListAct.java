/*
 * Shows scenic search results for the searchContent extra. ScenicSearch supplies the list; a null
 * or empty result shows a not-found message instead, otherwise the ScenicListView gets a
 * ScenicAdapter and a ScenicListItemClickListener. The header gets a fixed label, and both arrows
 * are hidden.
 */
package com.obnolia.oneByone.act.scenic;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.data.ScenicSearch;

import java.util.List;

public class ScenicListAct extends BaseAct {
	List scenicList;
	private GlobalApp app;
	private ScenicAdapter adapter;
	private String searchContent;

	private ScenicListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sceniclist);
		Bundle bundle = getIntent().getExtras();
		searchContent = bundle.getString("searchContent");
		app = (GlobalApp) getApplication();

		// This path only goes to the log; the search itself takes only the query text.
		String dbPath = AppConfig.getPrivateDir() + "/obnolia/conf/scenic_list.db";
		Log.i(ScenicListAct.class.getSimpleName(), "dbPath=" + dbPath);
		scenicList = ScenicSearch.searchScenics(searchContent);

		// A null and an empty result are handled alike, and in that branch listView and adapter
		// stay null.
		if (null == scenicList || scenicList.size() == 0) {
			TextView textView = (TextView) findViewById(R.id.textview);
			textView.setVisibility(View.VISIBLE);
			textView.setText("很抱歉，没有找到与搜索条件相匹配的景区或景点，请更换搜索条件再次尝试！");
		} else {

			listView = (ScenicListView) findViewById(R.id.listscenic);
			listView.setVisibility(View.VISIBLE);

			adapter = new ScenicAdapter(this, this.scenicList);
			// Must come before setAdapter, because getView reads app without a null check.
			adapter.setApp(app);
			listView.setAdapter(adapter);
			listView.setOnTouchListener(touchListener);
			// A ListView holds one item click listener, so this replaces the
			// ScenicViewItemClickListener the view set on itself.
			listView.setOnItemClickListener(new ScenicListItemClickListener(
					this));
		}
		//HeaderTitle
		currLabel = "中国";
		RelativeLayout headerLayout = (RelativeLayout)this.findViewById(R.id.headerLayout);
		bindHeader(headerLayout);
		
		preView.setVisibility(View.INVISIBLE);
		nextView.setVisibility(View.INVISIBLE);
	}

	

}
