package com.galletra.androidlib.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InternalWebViewClient extends WebViewClient {

	/**
	 * Loading the URL here keeps navigation inside this WebView instead of handing it to another app;
	 * returning true tells the WebView not to load it a second time.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
