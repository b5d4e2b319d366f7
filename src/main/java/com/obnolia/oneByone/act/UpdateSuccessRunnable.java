package com.obnolia.oneByone.act;

import android.widget.Toast;

final class UpdateSuccessRunnable implements Runnable {
	private UpdateAccountThread holder;

	UpdateSuccessRunnable(UpdateAccountThread holder) {
		this.holder = holder;
	}

	public final void run() {
		this.holder.owner.dialog.callbackHandler.sendEmptyMessage(9);
		this.holder.owner.dialog.dismissProgress();
		Toast.makeText(this.holder.owner.dialog.getContext(), "修改成功",
				Toast.LENGTH_LONG).show();
		this.holder.owner.dialog.dismiss();
	}
}
