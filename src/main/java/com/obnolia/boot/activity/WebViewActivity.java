package com.obnolia.boot.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.obnolia.nanjing.R;

/**
 * Shows web pages in a WebView, with a progress dialog while a page loads.
 */
public class WebViewActivity extends BootActivity {
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearCache(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new UrlLoadClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		progressDialog.setMessage("载入中，请稍候...");
		loadUrl(webView, downloadUrl);
	}

	@Override
	public void onBackPressed() {
		Log.d(this.getClass().getSimpleName(), "onBackPressed is called");
		super.onBackPressed();
		this.finish();
	}
	
	public final void loadUrl(WebView webView, String url) {
		// A WebView is used on the UI thread only.
		runOnUiThread(new UrlLoadThread(this, webView, url));
	}
}
