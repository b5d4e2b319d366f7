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
