/*
 * Map overlay that keeps OverlayItems in a list, with optional ValueStore data and marker resource
 * ids held in maps keyed by item. Each change to the list calls populate(), so ItemizedOverlay
 * reads size() and createItem() again. Taps and focus changes go to OverlayItemListener objects.
 * onTouchEvent lets the user long-press a marker that has a resource id: the marker leaves the
 * overlay, its image follows the finger in the ImageView given to setInfoImage(), and on release a
 * new item with the same title, snippet, data and marker is added at the drop point.
 */
package com.galletra.androidlib.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.galletra.androidlib.util.ValueStore;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class PropertyOverlay extends ItemizedOverlay implements ItemizedOverlay.OnFocusChangeListener {

	private static final String TAG = PropertyOverlay.class.getSimpleName();

	private ArrayList items = new ArrayList();

	/**
	 * addListener() does not check for duplicates.
	 */
	private Vector listeners;
	/**
	 * An item without data has no entry here.
	 */
	private Hashtable itemData;
	/**
	 * Created lazily by addItemWithMarker(). Only items in this map can be dragged, and while it
	 * is null, touch handling falls through to the default.
	 */
	private Hashtable markerResIds;

	private Drawable marker = null;
	/**
	 * The item lifted by a long press; it is non-null only between the hit in onTouchEvent and the
	 * release.
	 */
	private OverlayItem selectedItem = null;
	private int selectedImageResId = 0;

	private ImageView infoImage = null;

	private ValueStore selectedData = null;

	private int markerHeight;
	/**
	 * Pixels by which the lifted image is raised above its resting place.
	 */
	private int bubbleOffset = 64;
	private int infoHalfWidth = 0;
	private int infoHeight = 0;

	/**
	 * Offset of the touch from the marker's anchor at the moment of the grab, kept so the image
	 * does not jump to the finger.
	 */
	private int grabOffsetX = 0;
	private int grabOffsetY = 0;

	/**
	 * Position of ACTION_DOWN, and after a grab the grab position; movement distance is measured
	 * from here.
	 */
	private int downX = 0;
	private int downY = 0;
	private int verticalShift = 0;

	private boolean dragged = false;
	private boolean touching = true;
	private boolean longPressed = false;

	/**
	 * -1 between gestures, so a stale press cannot count as a long press.
	 */
	long downTime = -1;

	Point tapPoint = null;

	/**
	 * With dragging on, the marker's bottom centre sits on its point; otherwise the image is
	 * centred there. populate() runs after the field initializers, so it reads the empty items
	 * list.
	 */
	public PropertyOverlay(Drawable defaultMarker, boolean enableDragging) {
		super(enableDragging ? boundCenterBottom(defaultMarker) : boundCenter(defaultMarker));
		populate();
		setOnFocusChangeListener(this);

		listeners = new Vector();
		itemData = new Hashtable();

		marker = defaultMarker;
		markerHeight = defaultMarker.getBounds().height();
	}

	/**
	 * Sets the RelativeLayout margins so the image's bottom centre lands at (x, y) less the grab
	 * offset, shifted by verticalShift; e.g. x 200, half width 32 and grab offset 5 give a left
	 * margin of 163. setInfoImage() must have been called first.
	 */
	private void moveInfoWindow(int x, int y) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoImage.getLayoutParams();
		params.setMargins(x - infoHalfWidth - grabOffsetX, y - infoHeight - grabOffsetY + verticalShift, 0, 0);
		infoImage.setLayoutParams(params);
	}

	/**
	 * Builds a new item at the old point with the new text; data and marker carry over, and the
	 * item moves to the end of the list. A position out of range throws from ArrayList.get.
	 */
	public final OverlayItem replaceItem(Context context, int position, String title, String desc) {

		OverlayItem oldItem = (OverlayItem) items.get(position);
		ValueStore data = (ValueStore) itemData.get(oldItem);
		OverlayItem overlayItem = new OverlayItem(oldItem.getPoint(), title, desc);

		// Stored before removeItem() deletes the old item's entries.
		setItemData(overlayItem, data);

		if (markerResIds != null && markerResIds.containsKey(oldItem)) {
			int imageResId = ((Integer) markerResIds.get(oldItem)).intValue();
			removeItem(oldItem);
			addItemWithMarker(overlayItem, context.getResources().getDrawable(imageResId), imageResId);
		} else {
			removeItem(oldItem);
			addItem(overlayItem);
		}

		return overlayItem;
	}

	@SuppressWarnings("unchecked")
	public final void clearItems() {
		items.clear();

		if (markerResIds != null) {
			markerResIds.clear();
		}
		if (itemData != null) {
			itemData.clear();
		}

		// Clears the focus index before populate(), so ItemizedOverlay keeps no focus on an item
		// that is gone.
		setLastFocusedIndex(-1);
		populate();
	}

	public final void setInfoImage(ImageView info) {
		infoImage = info;
		infoImage.setVisibility(View.GONE);
	}

	public final void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	@SuppressWarnings("unchecked")
	public final void addItemWithMarker(OverlayItem item, Drawable image, int drawableResId) {
		if (markerResIds == null) {
			markerResIds = new Hashtable();
		}

		// Bottom-centre bounds put the marker's tip on the point; the id is kept so toDataList()
		// and dragging can load the image again.
		item.setMarker(boundCenterBottom(image));
		markerResIds.put(item, new Integer(drawableResId));
		addItem(item);
	}

	public final void setItemData(OverlayItem item, ValueStore data) {
		// An item without data keeps no entry, since Hashtable rejects null.
		if (data != null) {
			itemData.put(item, data);
		}
	}

	public final void addListener(OverlayItemListener listener) {
		listeners.add(listener);
	}

	public final ValueStore getItemData(OverlayItem item) {
		return (ValueStore) itemData.get(item);
	}

	public final void clearListeners() {
		listeners.removeAllElements();
	}

	public final int indexOfItem(OverlayItem item) {
		return items.indexOf(item);
	}

	/**
	 * Builds one ValueStore per item, in list order: first the item's stored data, then the marker
	 * id, title and microdegree coordinates under fixed keys.
	 */
	public final LinkedList toDataList() {
		LinkedList data = new LinkedList();

		for (Iterator it = items.iterator(); it.hasNext();) {
			OverlayItem item = (OverlayItem) it.next();
			ValueStore entry = new ValueStore();
			ValueStore storedData = (ValueStore) itemData.get(item);

			if (storedData != null) {
				storedData.copyTo(entry);
			}

			entry.put("property_image_id", markerResIds.get(item));
			entry.put("property_title", item.getTitle());
			entry.put("property_lat", new Integer(item.getPoint().getLatitudeE6()));
			entry.put("property_long", new Integer(item.getPoint().getLongitudeE6()));

			data.add(entry);
		}

		return data;
	}

	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@SuppressWarnings("unchecked")
	public final void removeItem(OverlayItem item) {
		// An unknown item is ignored; for a known one, both maps drop it before the list does.
		if (items.contains(item)) {
			itemData.remove(item);
			if (markerResIds != null && markerResIds.containsKey(item)) {
				markerResIds.remove(item);
			}
			items.remove(item);
			populate();
			setLastFocusedIndex(-1);
		}
	}

	/**
	 * Always passes false for shadow, so no marker shadow is drawn.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, false);
	}

	public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
		for (int i = 0; i < listeners.size(); i++) {
			((OverlayItemListener) listeners.elementAt(i)).onFocusChangedToOverlayItem(newFocus);
		}
	}

	/**
	 * The || stops at the first listener that returns true, so later listeners are not called for
	 * that tap.
	 */
	protected boolean onTap(int i) {
		boolean handled = false;

		if (items.size() > 0) {
			OverlayItem item = (OverlayItem) items.get(i);

			for (int j = 0; j < listeners.size(); j++) {
				handled = handled || ((OverlayItemListener) listeners.elementAt(j)).onOverlayItemTapped(item);
			}
		}

		return handled;
	}

	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		boolean handled = false;
		boolean isMoveEvent = false;
		boolean activateItem = false;
		boolean found = false;

		int action = e.getAction();
		int eventX = (int) e.getX();
		int eventY = (int) e.getY();

		if (markerResIds == null) {
			return super.onTouchEvent(e, mapView);
		}

		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			downX = eventX;
			downY = eventY;
			downTime = System.currentTimeMillis();

		} else if (action == MotionEvent.ACTION_MOVE) {
			if (selectedItem != null) {
				activateItem = true;
			}

		} else if (action == MotionEvent.ACTION_UP) {
			touching = false;
		}

		// Pixels from the down point; e.g. down at (100,100) and now at (112,116) gives exactly
		// 20, which does not count as movement.
		double distance = Math.sqrt((eventX - downX) * (eventX - downX) + (eventY - downY) * (eventY - downY));

		// With nothing lifted, moving more than 20 px marks a pan, and staying within 20 px for
		// more than 100 ms marks a long press.
		if (touching && selectedItem == null) {
			if (distance > 20) {
				isMoveEvent = true;
			} else if (downTime >= 0 && System.currentTimeMillis() - downTime > 100) {
				longPressed = true;
			}

		} else if (activateItem) {

			// While an item is lifted, small moves keep the image at the grab point, so a slight
			// wobble is not a drag.
			if (distance > 20) {
				moveInfoWindow(eventX, eventY);
				dragged = true;
			} else {
				moveInfoWindow(downX, downY);
			}

			handled = true;
		}

		// a long press on a marker lifts it off the map so it can be dragged
		if (longPressed && selectedItem == null) {

			for (Iterator it = items.iterator(); it.hasNext();) {
				OverlayItem item = (OverlayItem) it.next();

				// Only the first marker hit is taken. Items added without a marker resource cannot be
				// rebuilt after a drag, so they are skipped.
				if (selectedItem != null || !markerResIds.containsKey(item)) {
					continue;
				}

				tapPoint = new Point(0, 0);
				mapView.getProjection().toPixels(item.getPoint(), tapPoint);
				// Bounded as the drawn marker, since a freshly loaded drawable has empty bounds.
				Drawable imageDrawable = boundCenterBottom(mapView.getResources().getDrawable(
						((Integer) markerResIds.get(item)).intValue()));

				// hitTest works relative to the marker anchor, so the touch is shifted by the
				// item's pixel position.
				if (hitTest(item, imageDrawable, (eventX - tapPoint.x), (eventY - tapPoint.y))) {
					selectedItem = item;
					selectedImageResId = ((Integer) markerResIds.get(item)).intValue();
					infoImage.setImageResource(selectedImageResId);
					selectedData = (ValueStore) itemData.get(item);
					infoHalfWidth = infoImage.getDrawable().getIntrinsicWidth() / 2;
					infoHeight = infoImage.getDrawable().getIntrinsicHeight();
					grabOffsetX = 0;
					grabOffsetY = 0;
					// Placed with zero grab offset first; the offset is recorded afterwards, so
					// later moves keep the finger's distance from the anchor.
					moveInfoWindow(tapPoint.x, tapPoint.y);
					infoImage.setVisibility(View.VISIBLE);

					grabOffsetX = eventX - tapPoint.x;
					grabOffsetY = eventY - tapPoint.y;
					verticalShift = -bubbleOffset;
					downX = eventX;
					downY = eventY;

					found = true;
					dragged = false;

					// Listeners get a null focus, since the lifted item leaves the overlay.
					for (Iterator itlist = listeners.iterator(); itlist.hasNext();) {
						((OverlayItemListener) itlist.next()).onFocusChangedToOverlayItem(null);
					}
				}
			}
		}

		// Removing the item stops the map from drawing it while its image follows the finger; its
		// title, snippet, data and id live on in selectedItem, selectedData and
		// selectedImageResId.
		if (selectedItem != null && found) {
			markerResIds.remove(selectedItem);
			items.remove(selectedItem);
			itemData.remove(selectedItem);
			populate();
		}

		// Runs on release or on a pan; a pan only happens with nothing lifted, so in that case
		// only the gesture state is reset.
		if (!touching || isMoveEvent) {
			// Without a drag the shift is dropped, so a release in place returns the marker to the
			// grab point less the grab offset.
			if (!dragged) {
				verticalShift = 0;
			}

			if (selectedItem != null) {
				// E.g. a release at y 300 with grab offset 10 and shift -64 maps pixel y 226 back
				// to a GeoPoint.
				GeoPoint newGeoPoint = mapView.getProjection().fromPixels(eventX - grabOffsetX,
						eventY - grabOffsetY + verticalShift);
				OverlayItem newItem = new OverlayItem(newGeoPoint, selectedItem.getTitle(), selectedItem.getSnippet());
				setItemData(newItem, selectedData);

				addItemWithMarker(newItem, mapView.getResources().getDrawable(selectedImageResId),
						selectedImageResId);
				infoImage.setVisibility(View.GONE);

				// Listeners receive the rebuilt item, not the one that was lifted.
				for (Iterator it = listeners.iterator(); it.hasNext();) {
					((OverlayItemListener) it.next()).onOverlayItemTapped(newItem);
				}

				handled = true;
			}

			touching = false;
			longPressed = false;
			downTime = -1;
			selectedItem = null;
			dragged = false;
			verticalShift = 0;
		}

		// super is skipped once the drag code has handled the event.
		handled = handled || super.onTouchEvent(e, mapView);
		return handled;
	}

	/**
	 * ItemizedOverlay reads this through populate().
	 */
	public int size() {
		return items.size();
	}
}
