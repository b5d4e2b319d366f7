/*
 * Each tap toggles the SceneryMap button panel open or closed.
 */
package com.obnolia.oneByone.map.audio;

import android.view.View;

final class PanelToggleListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		SceneryMap.togglePanel();
	}
}
