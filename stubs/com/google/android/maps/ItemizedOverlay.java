// Stand-in for the Google Maps v1 add-on class ItemizedOverlay (no tiles; plain background), used so
// the app's map screens run here.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public static interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private final Drawable defaultMarker;
	/**
	 * Items as created by the last populate(); getItem(i) reads from here.
	 */
	private final ArrayList<Item> items = new ArrayList<Item>();
	private OnFocusChangeListener focusListener = null;
	private Item focus = null;
	private int lastFocusedIndex = -1;
	/**
	 * Side of the finger-sized square used by hitTest for small markers; refreshed from the map view
	 * on each draw.
	 */
	private int hitSize = 48;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable d) {
		int w = Math.max(0, d.getIntrinsicWidth());
		int h = Math.max(0, d.getIntrinsicHeight());
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	protected static Drawable boundCenter(Drawable d) {
		int w = Math.max(0, d.getIntrinsicWidth());
		int h = Math.max(0, d.getIntrinsicHeight());
		d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
	}

	protected void setLastFocusedIndex(int i) {
		lastFocusedIndex = i;
	}

	public Item getFocus() {
		return focus;
	}

	/**
	 * Null clears the focus. The listener hears only real changes.
	 */
	public void setFocus(Item item) {
		if (item == focus) {
			return;
		}
		focus = item;
		lastFocusedIndex = items.indexOf(item);
		if (focusListener != null) {
			focusListener.onFocusChanged(this, item);
		}
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		return marker != null ? marker : defaultMarker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		hitSize = 4 * ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
		// The shadow pass draws nothing here, while the add-on draws each marker's shadow in it.
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point p = new Point();
		// Drawn in index order, unlike the add-on, whose default getIndexToDraw orders by
		// latitude.
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			projection.toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			markerOf(item).draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * x and y are relative to the item's point. Markers smaller than a finger are hit within a
	 * finger-sized square centred on them.
	 */
	protected boolean hitTest(Item item, Drawable marker, int hitX, int hitY) {
		Rect bounds = marker.getBounds();
		// The add-on's default checks only the marker's bounds; the finger-sized widening is this
		// stub's own.
		if (bounds.width() < hitSize || bounds.height() < hitSize) {
			int half = Math.max(hitSize, Math.max(bounds.width(), bounds.height())) / 2;
			return Math.abs(hitX - bounds.centerX()) <= half && Math.abs(hitY - bounds.centerY()) <= half;
		}
		return bounds.contains(hitX, hitY);
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * The topmost (last drawn) item hit gets the focus and onTap(index). A miss clears the focus.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point itemPoint = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			projection.toPixels(item.getPoint(), itemPoint);
			if (hitTest(item, markerOf(item), tap.x - itemPoint.x, tap.y - itemPoint.y)) {
				setFocus(item);
				onTap(i);
				// Returns true for any hit, whatever onTap(index) says, so MapView stops offering
				// the tap to lower overlays; the add-on returns false unless onTap(index) returns
				// true.
				return true;
			}
		}
		if (focus != null) {
			setFocus(null);
		}
		return false;
	}
}
