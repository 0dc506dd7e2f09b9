/*
 * Static helper with no state of its own. Call it only after the activity's content view is set,
 * because it looks the WebView up by id.
 */
package com.galletra.androidlib.util;

import android.app.Activity;
import android.webkit.WebView;

public final class WebViewUtils {

	private WebViewUtils() {
	}

	/**
	 * Loads the URL string resource into the activity's web view; links stay in that view.
	 */
	public static void loadUrl(Activity activity, int webViewId, int urlResId) {
		WebView webView = (WebView) activity.findViewById(webViewId);
		// The client is installed before loadUrl, so it already governs the first page load.
		webView.setWebViewClient(new InternalWebViewClient());
		webView.loadUrl(activity.getString(urlResId));
	}
}
