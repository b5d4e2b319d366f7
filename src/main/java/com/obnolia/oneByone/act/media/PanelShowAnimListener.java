package com.obnolia.oneByone.act.media;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示播放器面板动画监听
 */
final class PanelShowAnimListener implements Animation.AnimationListener {
	private PlayerPanelView panel;
	PanelShowAnimListener(PlayerPanelView panel){
		this.panel = panel;
	}
	/**
	 * Clears the running flag only once the show animation ends. The button is made visible here
	 * and nowhere else in this listener.
	 */
	public final void onAnimationEnd(Animation animation) {
		panel.setIsRunning(false);
		panel.setsailButton.setVisibility(View.VISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
		
	}

	public final void onAnimationStart(Animation animation) {
		
	}
}
