package com.galletra.androidlib.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InternalWebViewClient extends WebViewClient {

	/**
	 * Returning false keeps navigation inside this WebView instead of handing it to another app.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
}
