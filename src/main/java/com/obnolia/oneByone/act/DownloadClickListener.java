/*
 * Yes-button handler of the download confirmation. It dismisses the dialog and compares the zip
 * size with free storage. If the zip fits, it asks the bound download service to fetch the city's
 * zip into the external update directory. A message dialog opens when space is short or when the
 * service will not start.
 */
package com.obnolia.oneByone.act;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.obnolia.config.AppConfig;
import com.obnolia.download.StorageSpace;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {
	private DownloadConfirmDialog dialog;
	private final String zipSize;
	private final String cityName;
	private final String cityCode;

	DownloadClickListener(DownloadConfirmDialog dialog, String zipSize,
			String cityName, String cityCode) {
		this.dialog = dialog;
		this.zipSize = zipSize;
		this.cityName = cityName;
		this.cityCode = cityCode;
	}

	public final void onClick(View view) {
		try {
			this.dialog.dismiss();
			// An unknown size counts as 0, as the dialog counts it.
			int size = 0;
			try {
				size = Integer.parseInt(this.zipSize);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Example: zipSize "5242880" with 4194304 free shows the space message; the log prints
			// free space in whole megabytes.
			if (size > StorageSpace
					.getAvailableSpace()) {
				Log.i("avilibale size",
						StorageSpace.getAvailableSpace() / 1024L / 1024L + "M");
				MessageDialog dlg = new MessageDialog(this.dialog.getContext());
				dlg.setYesListener(new CancelDismissListener(this, dlg));
				dlg.setMessage("提示:可用空间不足，您也可以在线使用");
				dlg.show();
			} else if (!this.dialog.service.startDownload("玩伴儿",
					this.cityName, "http://www.travelguide.example:88/0086"
							+ File.separator + this.cityCode
							+ File.separator + this.cityCode + ".zip",
					this.cityCode + ".zip", AppConfig.getExternalDir()
							+ "/obnolia/update", "com.obnolia.playmate.down",
					10000, "20112011")) {
				MessageDialog dlg = new MessageDialog(this.dialog.getContext());
				dlg.setYesListener(new ConfirmDismissListener(this, dlg));
				dlg.setMessage("提示:目前支持单个下载，请稍后重试");
				dlg.show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
