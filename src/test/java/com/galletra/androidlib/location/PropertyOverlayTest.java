/*
 * Tests PropertyOverlay on a MapView laid out at 480x800 with a fixed zoom and centre, so that the
 * projection gives the same pixels every run. showMap builds the map, the overlay and a listener
 * that logs every focus change and tap into focused and tapped. addCar puts one marker carrying
 * ValueStore data onto the overlay, and touch feeds MotionEvents through the map's own dispatch.
 * Every test must call showMap first, because the other helpers read map and overlay.
 */
package com.galletra.androidlib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galletra.androidlib.util.ValueStore;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.renmeno.mobile.autoversicherung.AppTestCase;
import de.renmeno.mobile.autoversicherung.R;

/** Issue 2, job 5: markers on the map stand-in, tap and focus, long press and drag. */
@RunWith(RobolectricTestRunner.class)
public class PropertyOverlayTest extends AppTestCase {

	/**
	 * The listener appends every focus change in order, including null when the focus is cleared,
	 * so the tests read the last entry.
	 */
	private final List<OverlayItem> focused = new ArrayList<OverlayItem>();
	/**
	 * The listener appends every tapped item here and answers true each time.
	 */
	private final List<OverlayItem> tapped = new ArrayList<OverlayItem>();

	private MapView map;
	private PropertyOverlay overlay;

	private void showMap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout root = new RelativeLayout(activity);
		map = new MapView(activity, null);
		// The map gets a fixed size, and measure and layout run by hand below, so the projection
		// works on a known 480x800 surface.
		root.addView(map, new RelativeLayout.LayoutParams(480, 800));
		// This view is handed to the overlay through setInfoImage, so it has to share the root
		// layout with the map.
		ImageView drag = new ImageView(activity);
		root.addView(drag, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// Zoom and centre are set before any marker is added; the cars are placed at this centre
		// point.
		map.getController().setZoom(17);
		map.getController().animateTo(new GeoPoint(48138600, 11571600));

		Drawable marker = activity.getResources().getDrawable(R.drawable.user_own_car);
		overlay = new PropertyOverlay(marker, true);
		overlay.setInfoImage(drag);
		overlay.addListener(new OverlayItemListener() {
			public void onFocusChangedToOverlayItem(OverlayItem item) {
				focused.add(item);
			}

			public boolean onOverlayItemTapped(OverlayItem item) {
				tapped.add(item);
				return true;
			}
		});
		// The overlay is added only after its listener is in place, so touches dispatched to the
		// map reach it with the callbacks already wired.
		map.getOverlays().add(overlay);
	}

	private OverlayItem addCar(GeoPoint point) {
		OverlayItem item = new OverlayItem(point, "Eigenes Fahrzeug", "");
		ValueStore data = new ValueStore();
		// The id 7 lets the drag test check that item data survives a drag and comes back from
		// toDataList under property_item_id.
		data.put("property_item_id", Integer.valueOf(7));
		overlay.setItemData(item, data);
		// The resource id passed with the marker is what toDataList later reports as
		// property_image_id.
		overlay.addItemWithMarker(item, map.getResources().getDrawable(R.drawable.user_own_car), R.drawable.user_own_car);
		return item;
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// uptimeMillis is read on every call, so a real pause between calls, such as Thread.sleep,
		// is what separates the down time of one event from the next.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		// The event goes through the map's dispatch rather than straight to the overlay, so the
		// overlay sees it the way the map routes it.
		map.dispatchTouchEvent(e);
		// Events taken from MotionEvent.obtain go back to the pool once dispatched.
		e.recycle();
	}

	@Test
	public void tapOnAMarkerFocusesItAndTapOnEmptyMapClearsTheFocus() {
		showMap();
		OverlayItem car = addCar(new GeoPoint(48138600, 11571600));
		Point p = map.getProjection().toPixels(car.getPoint(), null);

		// Pressing 10 px above the anchor hits the marker image, which sits above its geographic
		// point.
		touch(MotionEvent.ACTION_DOWN, p.x, p.y - 10);
		touch(MotionEvent.ACTION_UP, p.x, p.y - 10);

		assertEquals(1, overlay.size());
		// One tap can change the focus more than once, so only the latest entry is checked.
		assertSame(car, focused.get(focused.size() - 1));
		assertSame(car, tapped.get(0));

		// The point (20, 20) is far from the centred marker, so this tap lands on empty map and
		// the focus becomes null.
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_UP, 20, 20);
		assertEquals(null, focused.get(focused.size() - 1));
	}

	@Test
	public void longPressAndDragMovesTheItemWhereTheFingerIsLifted() throws Exception {
		showMap();
		OverlayItem car = addCar(new GeoPoint(48138600, 11571600));
		Point p = map.getProjection().toPixels(car.getPoint(), null);

		// held on the upper part of the 48 px symbol (issue 14, find 17)
		touch(MotionEvent.ACTION_DOWN, p.x, p.y - 40);
		// The 150 ms hold before the first move is what makes this a long press; the move at the
		// same point then starts the drag.
		Thread.sleep(150);
		touch(MotionEvent.ACTION_MOVE, p.x, p.y - 40);
		// While the drag is held, the item is taken out of the overlay, so the size drops to 0
		// until the finger lifts.
		assertEquals(0, overlay.size());
		touch(MotionEvent.ACTION_MOVE, p.x + 100, p.y + 50);
		touch(MotionEvent.ACTION_UP, p.x + 100, p.y + 50);

		assertEquals(1, overlay.size());
		// dropped under the lifted image: the grab offset (40 px above the point) and the 64 px lift
		GeoPoint expected = map.getProjection().fromPixels(p.x + 100, p.y + 50 + 40 - 64);
		// Worked example: the lift is at p.y + 50, the grab offset adds 40 and the lift takes away
		// 64, so the item should land 100 px right of and 26 px below its old point.
		LinkedList data = overlay.toDataList();
		ValueStore moved = (ValueStore) data.get(0);
		assertEquals(expected.getLatitudeE6(), ((Integer) moved.get("property_lat")).intValue());
		assertEquals(expected.getLongitudeE6(), ((Integer) moved.get("property_long")).intValue());
		assertEquals("Eigenes Fahrzeug", moved.get("property_title"));
		assertEquals(Integer.valueOf(7), moved.get("property_item_id"));
		assertEquals(Integer.valueOf(R.drawable.user_own_car), moved.get("property_image_id"));
		// The drop reports the re-added item through onOverlayItemTapped, and the check compares
		// by identity with the item now at index 0.
		assertTrue(tapped.get(tapped.size() - 1) == overlay.getItem(0));
	}

	/** Issue 14, finds 22, 24, 25: beside a plain item, a symbol without data is renamed and dragged. */
	@Test
	public void symbolWithoutDataBesideAPlainItemIsRenamedAndDragged() throws Exception {
		showMap();
		// A plain item added with addItem has no marker and no data; it takes index 0.
		overlay.addItem(new OverlayItem(new GeoPoint(48139600, 11571600), "Polizei", ""));
		GeoPoint point = new GeoPoint(48138600, 11571600);
		overlay.addItemWithMarker(new OverlayItem(point, "Auto", ""), map.getResources().getDrawable(R.drawable.user_own_car),
				R.drawable.user_own_car);
		// The item renamed here is the one at index 1, the marker item that has no ValueStore
		// attached.
		overlay.replaceItem(map.getContext(), 1, "Eigenes Auto", "");
		Point p = map.getProjection().toPixels(point, null);

		touch(MotionEvent.ACTION_DOWN, p.x, p.y - 10);
		Thread.sleep(150);
		touch(MotionEvent.ACTION_MOVE, p.x, p.y - 10);
		// Only the grabbed item leaves the overlay during the drag; the plain item stays, so the
		// size is 1.
		assertEquals(1, overlay.size());
		// There is no move to the drop point; lifting the finger there is enough to end the drag.
		touch(MotionEvent.ACTION_UP, p.x + 100, p.y + 50);

		assertEquals(2, overlay.size());
		// The dragged item comes back at index 1 and still has the new title, so the rename
		// survived the drag.
		assertEquals("Eigenes Auto", overlay.getItem(1).getTitle());
	}
}
