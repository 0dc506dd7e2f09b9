// Stand-in for the Google Maps v1 add-on class MapView (no tiles; plain background), used so the
// app's map screens run here.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain map: a background colour, the overlays on top, and Web-Mercator pixel maths from centre and
 * zoom (world width 256 * 2^zoom pixels, view centre = map centre).
 */
public class MapView extends ViewGroup {

	/**
	 * Only the map-point constructor exists; the add-on's LayoutParams also has x and y fields and
	 * a constructor for MODE_VIEW placement.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int MODE_VIEW = 1;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public int mode;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.mode = MODE_MAP;
			this.point = point;
			this.alignment = alignment;
		}
	}

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final double EQUATOR_METERS = 40075016.686;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;
	private boolean satellite = false;
	private boolean builtInZoomControls = false;

	private final int touchSlop;
	private int downX, downY, lastX, lastY;
	/**
	 * True while the gesture can still be a tap: within slop and no overlay has used an event.
	 */
	private boolean tapping = false;

	private final Projection projection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			double world = worldSize();
			out.x = (int) Math.round((lonToX(in.getLongitudeE6()) - lonToX(center.getLongitudeE6())) * world) + getWidth() / 2;
			out.y = (int) Math.round((latToY(in.getLatitudeE6()) - latToY(center.getLatitudeE6())) * world) + getHeight() / 2;
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double world = worldSize();
			double wx = lonToX(center.getLongitudeE6()) + (x - getWidth() / 2) / world;
			double wy = latToY(center.getLatitudeE6()) + (y - getHeight() / 2) / world;
			wx = wx - Math.floor(wx);
			wy = Math.max(0, Math.min(1, wy));
			double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
			return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round((wx * 360 - 180) * 1E6));
		}

		public float metersToEquatorPixels(float meters) {
			return (float) (meters * worldSize() / EQUATOR_METERS);
		}
	};

	public MapView(Context context) {
		this(context, null);
	}

	/**
	 * Any context and no API key are accepted, unlike the add-on, whose MapView must be built
	 * inside a MapActivity with an apiKey.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Fraction 0..1 of the world width, west to east.
	 */
	private static double lonToX(int lonE6) {
		return (lonE6 / 1E6 + 180) / 360;
	}

	/**
	 * Fraction 0..1 of the world height, north to south.
	 */
	private static double latToY(int latE6) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latE6 / 1E6))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	/**
	 * Used by MapController. Returns the clamped zoom level.
	 */
	int moveTo(GeoPoint newCenter, int newZoom) {
		center = newCenter;
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		requestLayout();
		invalidate();
		return zoom;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * Live list, drawn in order.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Only remembered; the stand-in shows no zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A background set on the view (e.g. the no-internet image) is left visible.
		if (getBackground() == null) {
			canvas.drawColor(satellite ? Color.rgb(0x9E, 0xB0, 0x8F) : Color.rgb(0xE5, 0xE3, 0xDF));
		}
		long when = getDrawingTime();
		for (Overlay overlay : overlays.toArray(new Overlay[0])) {
			// Each overlay is drawn once with shadow false; the add-on runs a shadow pass first.
			overlay.draw(canvas, this, false, when);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		Overlay[] list = overlays.toArray(new Overlay[0]);
		boolean used = false;
		for (int i = 0; i < list.length && !used; i++) {
			used = list[i].onTouchEvent(e, this);
		}

		int x = (int) e.getX();
		int y = (int) e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			tapping = !used;
			break;
		case MotionEvent.ACTION_MOVE:
			if (used || Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				tapping = false;
			}
			// a drag no overlay took pans the map
			if (!used && !tapping) {
				moveTo(projection.fromPixels(getWidth() / 2 + lastX - x, getHeight() / 2 + lastY - y), zoom);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tapping && !used) {
				GeoPoint p = projection.fromPixels(x, y);
				for (int i = list.length - 1; i >= 0; i--) {
					if (list[i].onTap(p, this)) {
						break;
					}
				}
			}
			tapping = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tapping = false;
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * MODE_MAP children sit at their point, aligned by their alignment; others at 0,0.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
					Point p = projection.toPixels(lp.point, null);
					x = p.x;
					y = p.y;
				}
				int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				if (horizontal == Gravity.CENTER_HORIZONTAL) {
					x -= w / 2;
				} else if (horizontal == Gravity.RIGHT) {
					x -= w;
				}
				if (vertical == Gravity.CENTER_VERTICAL) {
					y -= h / 2;
				} else if (vertical == Gravity.BOTTOM) {
					y -= h;
				}
			}
			child.layout(x, y, x + w, y + h);
		}
	}
}
