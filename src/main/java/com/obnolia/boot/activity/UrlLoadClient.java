/*
 * Keeps link navigation inside WebViewActivity: each clicked URL goes through loadUrl, which shows
 * the progress dialog, and returning true stops the WebView from loading it a second time itself.
 */
package com.obnolia.boot.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadClient extends WebViewClient {
  private WebViewActivity activity ;

  UrlLoadClient(WebViewActivity activity){
    this.activity = activity;
  }
  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    activity.loadUrl(webView, url);
    return true;
  }
}
