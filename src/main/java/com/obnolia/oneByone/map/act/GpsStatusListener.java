package com.obnolia.oneByone.map.act;

import android.location.GpsStatus;

/**
 * GPS status listener tied to the LocationActivity passed at construction; events arrive as the
 * int codes defined by GpsStatus.
 */
final class GpsStatusListener implements GpsStatus.Listener{

	//~ Instance fields --------------------------------------------------------

	/** the LocationActivity. */
	private LocationActivity activity;

	//~ Constructors -----------------------------------------------------------

	/**
	 * CONSTRUCTOR.
	 * @param activity LocationActivity
	 */
	GpsStatusListener(LocationActivity activity) {
		this.activity = activity;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * 信号变化.
	 * @param event int
	 */
	@Override
	public final void onGpsStatusChanged(final int event) {
	}
}
