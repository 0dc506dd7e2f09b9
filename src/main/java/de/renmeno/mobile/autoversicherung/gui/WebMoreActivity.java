/*
 * Activity with no state of its own: onCreate sets the layout and title, then has WebViewUtils
 * load the link resource.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galletra.androidlib.util.WebViewUtils;

import de.renmeno.mobile.autoversicherung.R;

/**
 * Last checklist row: shows the web page with more mobile offers.
 */
public class WebMoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_web_more);
		((TextView)findViewById(R.id.txt_title)).setText(R.string.keyChecklistMoreMobile);

		// This must follow setContentView, because loadUrl finds the web view by id in the
		// activity's content.
		WebViewUtils.loadUrl(WebMoreActivity.this, R.id.webview_more, R.string.keyChecklistMoreLink);
	}
}
