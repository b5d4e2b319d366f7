/*
 * Cancel button of the confirm dialog: dismisses the activity's shared dialog and finishes the
 * activity, so no download starts.
 */
package com.obnolia.boot.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  private BootActivity activity;

  CancelClickListener(BootActivity activity){
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.dialog.dismiss();
    activity.finish();
  }
}
