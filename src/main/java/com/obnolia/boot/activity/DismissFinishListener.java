/*
 * Yes button of the plain message dialog: dismisses that dialog, then finishes the activity that
 * showed it, so the dialog's window does not outlive the activity.
 */
package com.obnolia.boot.activity;

import android.view.View;

import com.obnolia.oneByone.act.MessageDialog;

final class DismissFinishListener implements View.OnClickListener {
  private BootActivity activity;
  private final MessageDialog dialog;

  DismissFinishListener(BootActivity activity, MessageDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    activity.finish();
  }
}
