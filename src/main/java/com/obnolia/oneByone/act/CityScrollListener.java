package com.obnolia.oneByone.act;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

final class CityScrollListener implements AbsListView.OnScrollListener{
	final CityAct activity;
	CityScrollListener(final CityAct activity){
		super();
		this.activity = activity;
	}
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Acts only when scrolling stops. At the top, the search bar is shown and a new
	 * listener is created and attached each time. Elsewhere the bar is hidden.
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		    if (view.getFirstVisiblePosition() == 0) {
		    	
		      Log.i(this.activity.getClass().getSimpleName(),"onTouchEvent at top");

		      this.activity.searchLayout
		          .setVisibility(View.VISIBLE);
		      this.activity.searchClickListener = new CitySearchClickListener(this);

		      this.activity
		          .bindSearchBox(this.activity.searchLayout);
		    } else {
		      this.activity.searchLayout
		          .setVisibility(View.GONE);
		    }
		}
	}

}
