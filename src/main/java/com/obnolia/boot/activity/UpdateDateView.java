package com.obnolia.boot.activity;

import android.os.Bundle;

/**
 * The activity that handles the data update.
 */
public class UpdateDateView extends BootActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    progressDialog.setMessage("下载中，请稍候...");
  }
}
