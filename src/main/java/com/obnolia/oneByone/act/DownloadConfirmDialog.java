/*
 * Confirmation dialog shown before a city package download. On creation it starts DownloadService
 * and binds it through the application context. It then looks up the city in
 * GlobalApp.downCityCode and builds a message from the scenic count and the size in megabytes. The
 * yes listener gets the raw size string.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.obnolia.oneByone.data.ScenicCityRepository;
import com.obnolia.oneByone.model.UserInfo;

public final class DownloadConfirmDialog extends ConfirmDialog {
	private ServiceConnection connection = new DownloadConfirmConnection(this);
	/**
	 * DownloadClickListener calls startDownload on this field; it is not assigned within this
	 * class.
	 */
	IDownloadService service;

	public DownloadConfirmDialog(Context context) {
		super(context);
	}

	protected final void onCreate(Bundle savedInstanceState) {
		Intent intent = new Intent(getContext(), DownloadService.class);
		getContext().startService(intent);
		getContext().getApplicationContext().bindService(intent,
				this.connection, Context.BIND_AUTO_CREATE);
		String cityCode = GlobalApp.downCityCode;

		UserInfo city = ScenicCityRepository.findCityByCode(cityCode);
		String cityName = city.getNickname();
		String scenicTotal = city.getGender() + "";
		String zipSize = city.getToken();
		int size = 0;
		try {
			// Integer division rounds down, so 3000000 bytes shows as 2; a bad size string leaves
			// 0.
			size = Integer.parseInt(zipSize) / 1048576;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = cityName + "市现有" + scenicTotal + "个景区，导游资料共" + size + "兆，"
				+ "建议您通过WIFI下载。如果意外中断，重新下载会从中断的地方开始。确认下载吗";

		super.setYesListener(new DownloadClickListener(this, zipSize,
				cityName, cityCode));

		// The listener and message are set before the parent's onCreate runs.
		super.setMessage(message);
		super.onCreate(savedInstanceState);
	}
}
