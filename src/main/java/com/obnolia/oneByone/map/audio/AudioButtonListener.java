/*
 * Handles taps on audio spot buttons. When the content description and
 * AudioPlayController.mapScenicCode are both non-empty, it splits the description into the
 * attraction code and name in GlobalApp and records the view id. A first tap, or a tap on a
 * different button, makes the tapped button AudioPlayController.currentPlayButton, gives it the
 * fade animation and passes GlobalApp.curAttCode to broadcastScenic. The previous button gets the
 * play background back. A repeat tap on the current button, unless playback is locked, only
 * restarts the animation and swaps its background.
 */
package com.obnolia.oneByone.map.audio;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.media.PlayerStatus;

final class AudioButtonListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View view) {
		// The cast needs the description to be a String; any other CharSequence type throws
		// ClassCastException.
		String description = (String) view.getContentDescription();
		Log.i(AudioPlayController.class.getSimpleName(), "description="
				+ description);

		// The description must be "<part>_<part>". The first part goes to curAttCode and the
		// second to curAttName; with no "_", index 1 throws. "".equalsIgnoreCase(null) is false, so
		// the later null checks are still reached.
		if (!"".equalsIgnoreCase(description) && description != null
				&& !"".equalsIgnoreCase(AudioPlayController.mapScenicCode)
				&& AudioPlayController.mapScenicCode != null) {

			GlobalApp.curAttCode = description.split("_")[0];
			GlobalApp.curAttName = description.split("_")[1];
			GlobalApp.curAttId = view.getId();
		}

		view.getRootView();
		if (AudioPlayController.currentPlayButton == null) {
			AudioPlayController.currentPlayButton = (Button) view;

			// 设置渐显渐淡动画
			Animation fadeAnimation = AnimationUtils.loadAnimation(
					AudioPlayController.context, R.anim.alpha);
			AudioPlayController.currentPlayButton
					.setAnimation(fadeAnimation);
			// If the guard above was false, the code sent here is the one left from an earlier
			// tap.
			AudioPlayController.broadcastScenic(GlobalApp.curAttCode);
		} else {
			// 当前播放音乐按钮的tag
			String currentButtonTag = (String) AudioPlayController.currentPlayButton
					.getContentDescription();

			// 停止当前动画
			AudioPlayController.currentPlayButton.clearAnimation();

			// 点击的是当前音乐按钮
			if (currentButtonTag.equals(description)
					&& !AudioPlayController.playbackLocked) {
				// 设置渐显渐淡动画
				Animation fadeAnimation = AnimationUtils
						.loadAnimation(AudioPlayController.context,
								R.anim.alpha);
				AudioPlayController.currentPlayButton
						.setAnimation(fadeAnimation);

				// No broadcast happens in this branch; the pause selector is used while
				// PlayerStatus.isPaused is true, the play selector otherwise.
				if (!PlayerStatus.isPaused) {
					AudioPlayController.currentPlayButton
							.setBackgroundResource(R.drawable.audioplayselector);
				} else {
					AudioPlayController.currentPlayButton
							.setBackgroundResource(R.drawable.audiopauseselector);
				}
			} else {
				AudioPlayController.currentPlayButton
						.setBackgroundResource(R.drawable.audioplayselector);
				AudioPlayController.currentPlayButton = (Button) view;
				// 设置渐显渐淡动画
				Animation fadeAnimation = AnimationUtils
						.loadAnimation(AudioPlayController.context,
								R.anim.alpha);
				AudioPlayController.currentPlayButton
						.setAnimation(fadeAnimation);

				AudioPlayController.broadcastScenic(GlobalApp.curAttCode);
			}
		}
	}
}
