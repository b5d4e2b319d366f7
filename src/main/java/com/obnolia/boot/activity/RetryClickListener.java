/*
 * Yes button of the confirm dialog: posts message 0, which makes the handler dismiss the dialog
 * and start the download.
 */
package com.obnolia.boot.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
  private BootActivity activity;

  RetryClickListener(BootActivity activity){
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    activity.handler.sendEmptyMessage(0);
  }
}
