// Stand-in for the Google Maps v1 add-on class Projection (no tiles; plain background), used so the
// app's map screens run here.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	/**
	 * Fills out (or a new Point when out is null) with the view pixel of the point.
	 */
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);

	float metersToEquatorPixels(float meters);
}
