/*
 * A ListView that installs a ScenicViewItemClickListener on itself when constructed; that listener
 * reads items from this view's adapter and starts activities through the package-visible context
 * field. A later setOnItemClickListener call replaces it, as ScenicListAct does.
 */
package com.obnolia.oneByone.act.scenic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnolia.oneByone.act.GlobalApp;

public class ScenicListView extends ListView {
	Context context;
	private GlobalApp app;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor installs it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = 
		new ScenicViewItemClickListener(this);

	public ScenicListView(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		setOnItemClickListener(itemClickListener);
	}

	public final void setApp(GlobalApp app) {
		this.app = app;
	}
	
}
