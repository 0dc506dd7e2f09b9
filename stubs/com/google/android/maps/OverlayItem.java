// Stand-in for the Google Maps v1 add-on class OverlayItem (no tiles; plain background), used so the
// app's map screens run here.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker = null;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/**
	 * A null marker means the overlay's default marker is drawn.
	 */
	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/**
	 * The state bits are ignored; there is one marker for all states.
	 */
	public Drawable getMarker(int stateBitset) {
		return marker;
	}
}
