/*
 * Although it extends Thread, WebViewActivity.loadUrl hands it to runOnUiThread, so run executes
 * on the main thread: it dismisses any open dialog, shows the spinner, then starts loading the
 * URL.
 */
package com.obnolia.boot.activity;

import android.webkit.WebView;

final class UrlLoadThread extends Thread {

  private WebViewActivity activity;
  private final WebView view;
  private final String url;

  UrlLoadThread(WebViewActivity activity, WebView view, String url) {
    this.activity = activity;
    this.view = view;
    this.url = url;
  }

  @Override
  public final void run() {
    // Shows the loading progress; message 0 would start an update download.
    if (activity.dialog != null) {
      activity.dialog.dismiss();
    }
    activity.progressDialog.show();
    view.loadUrl(url);
  }
}
