// Stand-in for the Google Maps v1 add-on class MapController (no tiles; plain background), used so
// the app's map screens run here.
package com.google.android.maps;

/**
 * The add-on's controller also has setCenter, zoomIn, zoomOut and scrollBy; this one has none.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Jumps to the point at once; there is no animation here.
	 */
	public void animateTo(GeoPoint point) {
		mapView.moveTo(point, mapView.getZoomLevel());
	}

	/**
	 * Returns the zoom level actually set (clamped to 1..21).
	 */
	public int setZoom(int zoomLevel) {
		return mapView.moveTo(mapView.getMapCenter(), zoomLevel);
	}
}
