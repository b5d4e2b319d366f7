/*
 * Watches page-load progress in WebViewActivity's WebView; only at 100 percent does it post
 * message 1, which makes UpdateHandler hide the progress dialog.
 */
package com.obnolia.boot.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
  private WebViewActivity activity;

  ProgressChromeClient(WebViewActivity activity){
    this.activity = activity;
  }
  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    if (newProgress == 100) {
      activity.handler.sendEmptyMessage(1);
    }
    super.onProgressChanged(view, newProgress);
  }

}
