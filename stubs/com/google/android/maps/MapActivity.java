// Stand-in for the Google Maps v1 add-on class MapActivity (no tiles; plain background), used so the
// app's map screens run here.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
