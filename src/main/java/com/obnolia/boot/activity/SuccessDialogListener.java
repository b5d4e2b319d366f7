/*
 * Yes button of the success message that UpdateHandler shows for message 2: dismisses that dialog
 * and finishes the activity reached through the handler's field.
 */
package com.obnolia.boot.activity;

import android.view.View;

import com.obnolia.oneByone.act.MessageDialog;

final class SuccessDialogListener implements View.OnClickListener {
  private UpdateHandler handler;
  private final MessageDialog dialog;

  SuccessDialogListener(UpdateHandler handler, MessageDialog dialog) {
    this.handler = handler;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    handler.activity.finish();
  }
}
