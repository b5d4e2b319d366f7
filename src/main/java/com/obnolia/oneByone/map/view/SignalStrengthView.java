/*
 * Absolute-position container that creates a single SignalBarView and adds it as its child during
 * construction.
 */
package com.obnolia.oneByone.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class SignalStrengthView extends AbsoluteLayout{

	private SignalBarView signalBarView;
	/**
	 * Static, so one level value is shared by every instance.
	 */
	public static int level = 0;
	
	public SignalStrengthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		signalBarView = new SignalBarView(this, context);
		this.addView(signalBarView);
		signalBarView.invalidate();
	}
	
}
