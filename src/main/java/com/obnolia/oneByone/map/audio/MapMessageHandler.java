package com.obnolia.oneByone.map.audio;

import android.os.Handler;
import android.os.Message;

/**
 * Reacts to Message events of AudioPlayController and performs the actions it
 * asks for
 */
final class MapMessageHandler extends Handler {

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {

		// SpotImageCallback sends 2546 after it stores spotDrawable.
		case 2546:
			// set the spot image to the view and auto play audio
			AudioPlayController.playerPanel.initPanelViews(AudioPlayController.window,
					AudioPlayController.spotDrawable);
			// The image is always set; audio is set only for a non-empty URL.
			if (AudioPlayController.audioUrl != null && !"".equals(AudioPlayController.audioUrl)) {
				AudioPlayController.playerPanel.playMedia(AudioPlayController.window,
						AudioPlayController.audioUrl);
			}
			break;
		}
	}
}
