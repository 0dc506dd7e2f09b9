// Stand-in for the Google Maps v1 add-on class Overlay (no tiles; plain background), used so the
// app's map screens run here.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The add-on's key and trackball callbacks are absent here.
 */
public abstract class Overlay {
	public Overlay() {
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Called by MapView for every frame; returns whether an animation needs another frame.
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return false;
	}
}
