package com.obnolia.oneByone.act.scenicpoint;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.LinearLayout;

final class ScrollListener implements AbsListView.OnScrollListener {
	final WallAct wall;

	ScrollListener(WallAct wall) {
		this.wall = wall;
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only once scrolling stops. At the top it shows the search bar and binds a fresh
		// SearchClickListener before bindSearchBox, and anywhere else it hides the bar.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getFirstVisiblePosition() == 0) {
				Log.i(this.wall.getClass().getSimpleName(),
						"onTouchEvent at top");
				this.wall.searchLayout.setVisibility(LinearLayout.VISIBLE);
				this.wall.searchClickListener = new SearchClickListener(this);
				this.wall.bindSearchBox(this.wall.searchLayout);
			} else {
				this.wall.searchLayout.setVisibility(LinearLayout.GONE);
			}
		}
	}
}
