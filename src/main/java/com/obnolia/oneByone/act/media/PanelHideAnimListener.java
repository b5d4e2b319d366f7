package com.obnolia.oneByone.act.media;

import android.view.animation.Animation;

/**
 * 隐藏播放面板动画监听
 */
final class PanelHideAnimListener implements Animation.AnimationListener {
	private PlayerPanelView panel;
	PanelHideAnimListener(PlayerPanelView panel){
		this.panel = panel;
	}
	public final void onAnimationEnd(Animation animation) {
		
	}

	public final void onAnimationRepeat(Animation animation) {
		
	}

	/**
	 * Marks the panel running as soon as hiding starts. This listener never clears the flag, not
	 * even at the end.
	 */
	public final void onAnimationStart(Animation animation) {
		panel.setIsRunning(true);
	}
}
