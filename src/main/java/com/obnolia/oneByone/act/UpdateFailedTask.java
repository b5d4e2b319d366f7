/*
 * Posted to the UI handler when the server rejects an account update: it dismisses the dialog's
 * progress, then shows a failure toast.
 */
package com.obnolia.oneByone.act;

import android.widget.Toast;

final class UpdateFailedTask implements Runnable {

	private UpdateAccountThread owner;
	
	UpdateFailedTask(UpdateAccountThread owner){
		this.owner = owner;
	}
	
	public void run() {
		owner.owner.owner.dismissProgress();
		Toast.makeText(owner.owner.owner.getContext(), "修改失败", Toast.LENGTH_LONG).show();
	}
}
