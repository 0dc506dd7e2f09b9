/*
 * Shows the imprint screen. After setting the layout and title, it has WebViewUtils load the
 * address held in the keyImprintLink string resource into the webview_impressum view.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galletra.androidlib.util.WebViewUtils;

import de.renmeno.mobile.autoversicherung.R;

public class ImpressumActivity extends Activity {

	private static final String TAG = ImpressumActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_impressum);
		((TextView)findViewById(R.id.txt_title)).setText(R.string.keyImprintTitle);
		((TextView)findViewById(R.id.txt_title)).bringToFront();

		WebViewUtils.loadUrl(ImpressumActivity.this, R.id.webview_impressum, R.string.keyImprintLink);
	}
}
