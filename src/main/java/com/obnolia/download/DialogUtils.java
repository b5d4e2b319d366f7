/*
 * Builds dialogs for a given context and shows them at once.
 */
package com.obnolia.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.obnolia.nanjing.R;

public final class DialogUtils {

	/**
	 * Returns the shown dialog so the caller can dismiss it; setCancelable(false) keeps the back
	 * key from closing it.
	 */
	public static ProgressDialog showProgressDialog(Context ctx,
			CharSequence message) {
		ProgressDialog progressDialog = new ProgressDialog(ctx);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setProgressStyle(R.style.progressRound);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
		return progressDialog;
	}

	public static void showAlertDialog(Activity activity, String title,
			String msg, int iconid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(iconid);
		builder.setTitle(title);
		builder.setMessage(msg);
		// With a null listener the positive button simply closes the dialog.
		builder.setPositiveButton(R.string.Ensure, null);
		builder.show();

	}

}
