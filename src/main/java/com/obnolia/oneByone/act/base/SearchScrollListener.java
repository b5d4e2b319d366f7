/*
 * Drives the search box from list scrolling. It uses SearchBoxAct.searchLayout, which must be set
 * before a list comes to rest. onScroll does nothing, so the box changes only once scrolling
 * stops.
 */
package com.obnolia.oneByone.act.base;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表停止滚动时，位于顶部则显示搜索框，否则隐藏 
 */
final class SearchScrollListener implements AbsListView.OnScrollListener
{
	// ===========================================================
	// Fields
	// ===========================================================

	private SearchBoxAct searchBox;
	// ===========================================================
	// Constructors
	// ===========================================================

	SearchScrollListener( SearchBoxAct searchAct )
	{

		this.searchBox = searchAct;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
	{

	}

	@Override
	public final void onScrollStateChanged( AbsListView view, int scrollState )
	{

		switch( scrollState )
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Position 0 means the first item is at least partly visible. A list resting on
				// item 0 shows the box; resting with item 3 at the top hides it.
				if( view.getFirstVisiblePosition() == 0 )
				{
					searchBox.searchLayout.setVisibility( View.VISIBLE );
					// Re-running the bind looks up the edit field and button from the layout again
					// and applies the current searchClickListener.
					searchBox.bindSearchBox( searchBox.searchLayout );
				}
				else
				{
					searchBox.searchLayout.setVisibility( View.GONE );
				}
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;

			default:
				break;
		}
	}
}
