/*
 * Absolute-position container holding one RouteArrowView, which reads the package-visible route
 * field on every draw, so changing the route and redrawing go through this class.
 */
package com.obnolia.oneByone.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.obnolia.map.dialog.RouteItem;

public class CommendWayView extends AbsoluteLayout{

	private RouteArrowView arrowView;
	RouteItem route;
	
	public CommendWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.removeAllViews();
		arrowView = new RouteArrowView(this, context);
		this.addView(arrowView);
		arrowView.invalidate();
	}
	
	public final void refresh() {
		if(arrowView != null)
			arrowView.invalidate();
	}
	
	public final void setRoute(Context context, RouteItem route) {
		this.removeAllViews();
		// The route is stored before the new arrow view is added, so that view's first draw
		// already sees it.
		this.route = route;
		arrowView = new RouteArrowView(this, context);
		this.addView(arrowView);
		arrowView.invalidate();
	}
	
	/**
	 * After clear, arrowView is null, so refresh does nothing until setRoute builds a new arrow
	 * view.
	 */
	public final void clear() {
		if(arrowView != null && arrowView.arrowBitmap != null){
			arrowView.arrowBitmap.recycle();
			arrowView.arrowBitmap = null;
		}
		this.removeAllViews();
		arrowView = null;
	}
}
