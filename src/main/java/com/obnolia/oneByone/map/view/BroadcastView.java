/*
 * Absolute-position container for the broadcast overlay: attachToWindow rebuilds its children,
 * first the audio buttons from AudioPlayController and then one BroadcastDrawView, and refresh
 * re-lays out the buttons and redraws the labels.
 */
package com.obnolia.oneByone.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.AbsoluteLayout;

import com.obnolia.oneByone.map.audio.AudioPlayController;

public class BroadcastView extends AbsoluteLayout{

	private BroadcastDrawView broadcastDrawView;

	
	public BroadcastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/**
	 * Must follow attachToWindow; before that broadcastDrawView is null and invalidate throws
	 * NullPointerException.
	 */
	public final void refresh() {
	
		AudioPlayController.updateButtonLayouts();
		broadcastDrawView.invalidate();
	}
	
	public final void attachToWindow(Window window) {
		
		Context context = window.getContext();
		this.removeAllViews();
		AudioPlayController.createAudioButtons(window, this);
		broadcastDrawView = new BroadcastDrawView(this, context);
		this.addView(broadcastDrawView);
		broadcastDrawView.invalidate();
	}
}
