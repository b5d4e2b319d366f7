/*
 * Runnable that reads the shared SceneryMap.gpsSignalLevel and sets the matching signal drawable
 * as the background of the shared SceneryMap.gpsButton, so the button's icon follows the current
 * GPS level each time it runs.
 */
package com.obnolia.oneByone.map.act;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.map.audio.SceneryMap;

final class SignalIconUpdater implements Runnable {
	
	/** the LocationActivity. */
	private LocationActivity activity;
	
	SignalIconUpdater(LocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Levels 0 to 4 pick nosignal, then signal1 through signal4; any other level, or a null
		// button, leaves the background unchanged.
		switch (SceneryMap.gpsSignalLevel) {
		case 0:
			if(SceneryMap.gpsButton != null)
				SceneryMap.gpsButton.setBackgroundResource(R.drawable.nosignal);
			break;
		case 1:
			if(SceneryMap.gpsButton != null)
				SceneryMap.gpsButton.setBackgroundResource(R.drawable.signal1);
			break;
		case 2:
			if(SceneryMap.gpsButton != null)
				SceneryMap.gpsButton.setBackgroundResource(R.drawable.signal2);
			break;
		case 3:
			if(SceneryMap.gpsButton != null)
				SceneryMap.gpsButton.setBackgroundResource(R.drawable.signal3);
			break;
		case 4:
			if(SceneryMap.gpsButton != null)
				SceneryMap.gpsButton.setBackgroundResource(R.drawable.signal4);
			break;
		}
	}

}
