/*
 * Base screen for the update and web-view activities. onCreate loads a URL, file name, message
 * text and notification id from preferences, builds a spinner progress dialog and an
 * UpdateHandler, then shows either a plain message or a retry/cancel confirm dialog. The listeners
 * and handler in this package act through the shared fields handler, dialog and progressDialog, so
 * onCreate must run before any of them.
 */
package com.obnolia.boot.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.ConfirmDialog;
import com.obnolia.oneByone.act.MessageDialog;

/**
 * The activity that handles the version update.
 */
public class BootActivity extends Activity {
	protected String downloadUrl;
	protected String fileName;
	protected Handler handler;
	protected Dialog dialog;
	protected ProgressDialog progressDialog;
	private String content;
	private int notifyIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(this.getClass().getSimpleName(), "onCreate is called");

		setContentView(R.layout.splashact);
		((RelativeLayout) findViewById(R.id.load_rl)).setVisibility(View.INVISIBLE);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// The preferences file is named after the runtime subclass, such as UpdateApkView, so each
		// subclass reads its own values; absent keys give 122 and empty strings.
		SharedPreferences pref = getSharedPreferences(this.getClass()
				.getSimpleName(), MODE_PRIVATE);
		notifyIndex = pref.getInt("notifityIndex", 122);
		fileName = pref.getString("fileName", "");
		downloadUrl = pref.getString("downloadUrl", "");
		content = pref.getString("content", "");

		handler = new UpdateHandler(this);

		// Matched on the launched component's class name, so only CommonTextActivity gets the
		// plain message, whose Yes button dismisses it and finishes.
		if (getComponentName().getClassName().equals(
				"com.obnolia.boot.activity.CommonTextActivity")) {
			MessageDialog mDialog = new MessageDialog(this);
			mDialog.setYesListener(new DismissFinishListener(this, mDialog));
			mDialog.setMessage(content);
			mDialog.show();
		} else {
			showDialog(0);
		}
		// remove the notification
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyIndex);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dl = null;
		switch (id) {
		case 0:
			View.OnClickListener retry = new RetryClickListener(this);
			View.OnClickListener cancel = new CancelClickListener(this);
			ConfirmDialog cDialog = new ConfirmDialog(this);
			cDialog.setYesListener(retry);
			cDialog.setNoListener(cancel);
			cDialog.setMessage(content);
			cDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Also kept in the dialog field so the cancel listener and the handler can dismiss it.
			dl = dialog = cDialog;
			break;
		}
		return dl;
	}
}
