package com.obnolia.oneByone.act.media;

import android.view.View;
import android.view.animation.Animation;

/**
 * 播放面板滑出动画监听
 */
final class PanelSlideOutListener implements Animation.AnimationListener {
	private PlayerPanelView panel;
	PanelSlideOutListener(PlayerPanelView panel){
		this.panel = panel;
	}
	/**
	 * Hides the panel once sliding out ends, and shows the set-sail button that brings it back.
	 */
	public final void onAnimationEnd(Animation animation) {
		PlayerPanelView.setPanelVisible(panel, false);
		panel.setsailButton.setVisibility(View.VISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
		
	}

	public final void onAnimationStart(Animation animation) {
		
	}
}
