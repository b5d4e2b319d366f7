/*
 * Slide-in callbacks for the player panel: only the start acts, so the panel is visible through
 * the whole animation; end and repeat do nothing.
 */
package com.obnolia.oneByone.act.media;

import android.view.animation.Animation;

/**
 * 播放面板滑入动画监听
 */
final class PanelSlideInListener implements Animation.AnimationListener {
	private PlayerPanelView panel;
	PanelSlideInListener(PlayerPanelView panel){
		this.panel = panel;
	}
	public final void onAnimationEnd(Animation animation) {
		
	}

	public final void onAnimationRepeat(Animation animation) {
		
	}

	/**
	 * Shows the panel as soon as sliding in starts.
	 */
	public final void onAnimationStart(Animation animation) {
		PlayerPanelView.setPanelVisible(panel, true);
	}
}
