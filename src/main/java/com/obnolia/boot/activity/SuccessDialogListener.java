package com.obnolia.boot.activity;

import android.view.View;

import com.obnolia.oneByone.act.MessageDialog;

final class SuccessDialogListener implements View.OnClickListener {
  private UpdateHandler activity;
  private final MessageDialog dialog;

  SuccessDialogListener(UpdateHandler handler, MessageDialog dialog) {
    this.activity = handler;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    activity.activity.finish();
  }
}
