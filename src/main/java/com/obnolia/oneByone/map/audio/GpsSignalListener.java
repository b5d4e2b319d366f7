/*
 * Shows a short Toast describing GPS quality for SceneryMap.gpsSignalLevel values 0 through 4,
 * using the application context of SceneryMap.window, so SceneryMap.initViews must have set the
 * window first.
 */
package com.obnolia.oneByone.map.audio;

import android.view.View;
import android.widget.Toast;

final class GpsSignalListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		// A level outside 0 to 4 matches no case and shows nothing.
		switch (SceneryMap.gpsSignalLevel) {
		case 0:
			Toast.makeText(
					SceneryMap.window.getContext().getApplicationContext(),
					"无GPS信号或者不在当前景区，无法自动触发语音导游讲解",
					Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(
					SceneryMap.window.getContext().getApplicationContext(),
					"GPS信号强度很差或者不在当前景区，无法自动触发语音导游讲解",
					Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			Toast.makeText(SceneryMap.window.getContext().getApplicationContext(),
					"GPS信号强度一般，可以使用",
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(SceneryMap.window.getContext().getApplicationContext(),
					"GPS信号强度很好，定位精度高",
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(SceneryMap.window.getContext().getApplicationContext(),
					"GPS信号强度非常好，定位精准",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
