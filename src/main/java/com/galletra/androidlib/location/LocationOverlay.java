/*
 * Draws the last known location held by the shared MapDataManager onto a map as a faint blue
 * accuracy circle with a stronger outline, then a pin bitmap centred on the same point. The
 * manager is fetched once in the constructor and read again on every draw call, so nothing is
 * drawn until it holds a location.
 */
package com.galletra.androidlib.location;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * Represents a map overlay which will print user and accuracy pin
 */
public final class LocationOverlay extends Overlay {

	private MapDataManager mapDataManager = null;
	Paint paint;

	/**
	 * Creates the desired Overlay with initial values
	 */
	public LocationOverlay() {
		super();
		this.mapDataManager = MapDataManager.getInstance();
		this.paint = new Paint();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean draw(final Canvas canvas, final MapView mapView,
			final boolean shadow, final long when) {
		// The base overlay draws first, and its result is returned unchanged whatever this overlay
		// adds.
		final boolean drawn = super.draw(canvas, mapView, shadow, when);

		if(this.mapDataManager.getLastLocation() != null) {
			final Projection projection = mapView.getProjection();

			// Converts the accuracy in metres to a pixel radius at the current zoom, so the circle
			// grows as the map zooms in.
			final float accuracyRadius = projection.metersToEquatorPixels(mapDataManager.getLastLocation().getAccuracy());
			final Point myPoint = projection.toPixels(this.mapDataManager.getLastGeoPoint(), null);

			this.paint.setAntiAlias(true);
			this.paint.setColor(Color.BLUE);

			// Radii of 10 pixels or less are skipped, so only the pin shows when the accuracy is
			// tight or the map is zoomed far out.
			if (accuracyRadius > 10) {
				// One paint serves both circles: alpha 30 of 255 gives a faint fill, then alpha
				// 200 draws an outline of the same radius over it.
				this.paint.setAlpha(30);
				this.paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(myPoint.x, myPoint.y, accuracyRadius, this.paint);

				this.paint.setAlpha(200);
				this.paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(myPoint.x, myPoint.y, accuracyRadius, this.paint);
			}



			final Point screenPoint = mapView.getProjection().toPixels(this.mapDataManager.getLastGeoPoint(), null);
			final int pinResId = MapDataManager.getInstance().getPinDrawableId();

			// A pin id of 0 is skipped, so in that case only the accuracy circle is drawn.
			if(pinResId != 0) {
				final Bitmap pinBitmap = BitmapFactory.decodeResource(this.mapDataManager.getContext().getResources(), pinResId);
				// Subtracting half the bitmap size centres the pin on the location; integer
				// division rounds down, so a 25-pixel-wide pin shifts 12 pixels left.
				canvas.drawBitmap(pinBitmap, screenPoint.x - pinBitmap.getWidth() / 2, screenPoint.y - pinBitmap.getHeight() / 2, null);
			}
		}
		return drawn;
	}
}
