/*
 * Drives AccidentSketchActivity from a new damage report and follows its symbols from the map to
 * the database and back. openSketch keeps the sketch's controller, so pick and edit can pause the
 * sketch, open a list or editor started for a result, and give that result back through
 * returnFrom. gpsFix feeds a location through the location manager, and touch and tap send
 * MotionEvents to the map, idling after each event. symbols and storedSymbols compare what the
 * overlay shows with what is saved, and addresses are geocoded through the
 * LocationTest.PlatformGeocoder shadow.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galletra.androidlib.location.LocationTest;
import com.galletra.androidlib.util.ValueStore;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.widget.MapNoInternetOverlay;
import de.renmeno.mobile.autoversicherung.dao.AccidentSketchItemDao;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.model.AccidentSketch;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

/** Issue 6, jobs 1 to 4: the accident sketch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LocationTest.PlatformGeocoder.class)
public class AccidentSketchTest extends ReportTestCase {

	/**
	 * The order matches request codes 0 to 3 and the getSketchMap indices, so BUTTONS[i] opens
	 * list i.
	 */
	private static final int[] BUTTONS = { R.id.bar_button_othersigns, R.id.bar_button_rightofway,
			R.id.bar_button_roadusers, R.id.bar_button_trafficlights };

	private ActivityController<AccidentSketchActivity> controller;
	private AccidentSketchActivity sketch;
	private MapView map;

	private void openSketch(AddNewDamageOnlineActivity report) {
		// Tapping the report's row at index 5 starts the sketch, and follow checks that the
		// started screen is the sketch activity.
		tapRow(report, 5);
		controller = follow(AccidentSketchActivity.class);
		sketch = controller.get();
		map = (MapView) sketch.findViewById(R.id.map_base);
	}

	private void gpsFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(20);
		shadowOf((LocationManager) sketch.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Idling lets the location callbacks posted to the main looper run before the test reads
		// the map.
		idle();
	}

	/** Back from a screen started for a result: it pauses, the sketch gets the result and resumes. */
	private void returnFrom(ActivityController<? extends Activity> screen, Intent request) {
		// The order follows the platform's: the started screen pauses, the sketch receives the
		// result and resumes, then the other screen stops and is destroyed.
		screen.pause();
		shadowOf(sketch).receiveResult(request, shadowOf(screen.get()).getResultCode(),
				shadowOf(screen.get()).getResultIntent());
		controller.resume();
		screen.stop().destroy();
		idle();
	}

	/** Taps a bar button, checks the list's request code and picks a row of the list. */
	private SignsAndTrafficActivity pick(int button, int list, int row) {
		sketch.findViewById(button).performClick();
		IntentForResult started = shadowOf(sketch).getNextStartedActivityForResult();
		assertEquals(list, started.requestCode);
		// The sketch is paused before the list opens, as when a real screen covers it.
		controller.pause();
		ActivityController<SignsAndTrafficActivity> signs = open(SignsAndTrafficActivity.class, started.intent);
		shadowOf(signs.get().getListView()).performItemClick(row);
		// The original request intent is passed back so that receiveResult can match it to its
		// request code.
		returnFrom(signs, started.intent);
		return signs.get();
	}

	/** A click on the open balloon, which starts the symbol editor. */
	private ActivityController<EditSketchItemActivity> edit(List<Intent> request) {
		balloon().performClick();
		IntentForResult started = shadowOf(sketch).getNextStartedActivityForResult();
		request.add(started.intent);
		controller.pause();
		return open(EditSketchItemActivity.class, started.intent);
	}

	private View balloon() {
		// The balloon is the map's first child view.
		return map.getChildAt(0);
	}

	private String balloonTitle() {
		return ((TextView) balloon().findViewById(R.id.text_title)).getText().toString();
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		map.dispatchTouchEvent(e);
		e.recycle();
		// Idling after each event lets posted work, such as showing the balloon, finish before the
		// next event.
		idle();
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private Point pixel(OverlayItem item) {
		return map.getProjection().toPixels(item.getPoint(), null);
	}

	private void pressKey(int keyCode) {
		// The key goes straight to the activity's onKeyDown rather than through view dispatch.
		sketch.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Title, image and place of every symbol on the map, sorted. */
	private List<String> symbols() {
		List<String> list = new ArrayList<String>();
		for (Object o : sketch.mCustomMapOverlay.toDataList()) {
			ValueStore v = (ValueStore) o;
			// Each entry joins title, image id and position, and the list is sorted so that order
			// within the overlay does not matter.
			list.add(v.get("property_title") + " " + v.get("property_image_id") + " " + v.get("property_lat") + ","
					+ v.get("property_long"));
		}
		Collections.sort(list);
		return list;
	}

	private AccidentSketch stored() {
		// Reads the damage named by the sketch's intent and then its sketch, fresh from the
		// database.
		return IntentUtils.loadSketch(IntentUtils.loadDamage(sketch.getIntent()));
	}

	private int storedSymbols() {
		return AccidentSketchItemDao.findByParentId(stored().sketchId).size();
	}

	/** Job 1: first fix, the four lists, the picked sign, the bar offline. */
	@Test
	public void barButtonsOpenTheirListsAndThePickedSignAppearsAtTheMapCentre() throws Exception {
		openSketch(openNewReport());
		gpsFix(52.52, 13.405);
		// The first fix sets zoom 17 and centres the map on it, shown in E6 form as
		// 52520000,13405000.
		assertEquals(17, map.getZoomLevel());
		assertEquals("52520000,13405000", map.getMapCenter().toString());

		int[] titles = { R.string.keyAccidentSketchOtherSigns, R.string.keyAccidentSketchRightOfWay,
				R.string.keyAccidentSketchRoadUsers, R.string.keyAccidentSketchTrafficLights };
		for (int i = 0; i < 4; i++) {
			// Row 1 of each list is picked, and the request code must equal the list index i.
			SignsAndTrafficActivity signs = pick(BUTTONS[i], i, 1);
			assertEquals(sketch.getString(titles[i]), ((TextView) signs.findViewById(R.id.txt_title)).getText());
			ListView rows = signs.getListView();
			assertEquals(AavApplication.getSketchMap(i).size(), rows.getAdapter().getCount());
			// The row is rebuilt from the adapter to read the name it shows, which must become the
			// new symbol's title.
			View row = rows.getAdapter().getView(1, null, rows);
			String name = ((TextView) row.findViewById(R.id.row_traffic_sign_name)).getText().toString();
			String image = (String) AavApplication.getSketchMap(i).values().toArray()[1];

			assertEquals(i + 1, sketch.mCustomMapOverlay.size());
			ValueStore added = (ValueStore) sketch.mCustomMapOverlay.toDataList().get(i);
			assertEquals(name, added.get("property_title"));
			assertEquals(sketch.getResources().getIdentifier(image, "drawable", sketch.getPackageName()),
					added.get("property_image_id"));
			assertEquals(map.getMapCenter().toString(), sketch.mCustomMapOverlay.getItem(i).getPoint().toString());
			assertEquals(View.VISIBLE, balloon().getVisibility());
			assertEquals(name, balloonTitle());
		}
		assertEquals("Unfallgegner", sketch.mCustomMapOverlay.getItem(2).getTitle());

		ConnectivityManager cm = (ConnectivityManager) sketch.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the device counts as offline; 1100 ms of looper time lets a
		// scheduled check notice it and disable the bar.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		for (int button : BUTTONS) {
			assertFalse(sketch.findViewById(button).isEnabled());
		}
		assertTrue(map.getOverlays().get(map.getOverlays().size() - 1) instanceof MapNoInternetOverlay);
	}

	/** Job 2: drag, balloon, rename, remove. */
	@Test
	public void symbolsAreDraggedAndEditedOrRemovedThroughTheirBalloon() throws Exception {
		openSketch(openNewReport());
		gpsFix(52.52, 13.405);
		pick(R.id.bar_button_roadusers, 2, 0);
		// A tap on empty map closes the balloon that the pick opened.
		tap(20, 20);
		assertEquals(View.GONE, balloon().getVisibility());

		Point centre = pixel(sketch.mCustomMapOverlay.getItem(0));
		touch(MotionEvent.ACTION_DOWN, centre.x, centre.y - 10);
		// The 150 ms hold makes the press a long press, so the following moves drag the car.
		Thread.sleep(150);
		touch(MotionEvent.ACTION_MOVE, centre.x, centre.y - 10);
		touch(MotionEvent.ACTION_MOVE, centre.x + 100, centre.y + 50);
		touch(MotionEvent.ACTION_UP, centre.x + 100, centre.y + 50);
		OverlayItem car = sketch.mCustomMapOverlay.getItem(0);
		assertEquals(centre.x + 100, pixel(car).x, 1);
		// Worked example: the lift is at centre.y + 50, the grab 10 px above adds 10 and the lift
		// takes away 64, so 50 + 10 - 64 = -4. The 1 px tolerance covers projection rounding.
		assertEquals(centre.y - 4, pixel(car).y, 1);

		pick(R.id.bar_button_othersigns, 0, 0);
		// The stop sign was added at the map centre, so the tap at the car's new place can only
		// hit the car.
		tap(pixel(car).x, pixel(car).y - 10);
		assertEquals("Eigenes Fahrzeug", balloonTitle());
		int markerTop = pixel(car).y - sketch.getResources().getDrawable(R.drawable.user_own_car).getIntrinsicHeight();
		// The balloon's bottom edge, including its translation, must sit above the top of the
		// marker image.
		assertTrue(balloon().getBottom() + balloon().getTranslationY() <= markerTop);
		assertEquals(View.VISIBLE, balloon().findViewById(R.id.image_buttonMore).getVisibility());
		assertEquals(View.GONE, balloon().findViewById(R.id.image_buttonRemove).getVisibility());

		List<Intent> requests = new ArrayList<Intent>();
		// Each editor's request intent is collected in order, so returnFrom can give it back.
		ActivityController<EditSketchItemActivity> editor = edit(requests);
		EditText field = (EditText) editor.get().findViewById(R.id.edit_Item_Input_Field);
		assertEquals("Eigenes Fahrzeug", field.getText().toString());
		field.setText("Mein Auto");
		// The IME done action closes the editor and returns the edited title.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(editor.get().isFinishing());
		returnFrom(editor, requests.get(0));
		assertEquals("Mein Auto", balloonTitle());
		assertEquals("[Mein Auto, Stoppschild]", titles());

		editor = edit(requests);
		// The remove button in the editor deletes the symbol and closes the editor.
		editor.get().findViewById(R.id.button_edit_sketch_item_remove).performClick();
		returnFrom(editor, requests.get(1));
		assertEquals("[Stoppschild]", titles());
		assertEquals(View.GONE, balloon().getVisibility());

		// The original centre now holds only the stop sign.
		tap(centre.x, centre.y - 10);
		assertEquals("Stoppschild", balloonTitle());
		assertEquals(View.VISIBLE, balloon().findViewById(R.id.image_buttonRemove).getVisibility());
		// For a symbol whose balloon shows the remove button, a click on the balloon removes the
		// symbol at once, with no editor.
		balloon().performClick();
		assertEquals(0, sketch.mCustomMapOverlay.size());
		assertEquals(View.GONE, balloon().getVisibility());
	}

	private String titles() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < sketch.mCustomMapOverlay.size(); i++) {
			list.add(sketch.mCustomMapOverlay.getItem(i).getTitle());
		}
		Collections.sort(list);
		return list.toString();
	}

	/** Job 3 and the slip of the second save. */
	@Test
	public void savedSketchReopensWithItsSymbolsOnceEachAndTheMapAsLeft() throws Exception {
		AddNewDamageOnlineActivity report = openNewReport();
		openSketch(report);
		gpsFix(52.52, 13.405);
		pick(R.id.bar_button_roadusers, 2, 0);
		pick(R.id.bar_button_othersigns, 0, 0);
		// Satellite mode is set before saving; it must come back when the sketch reopens.
		map.setSatellite(true);
		// The save stores two symbols; the third one, added afterwards, is stored only when the
		// sketch is left.
		shadowOf(sketch).clickMenuItem(R.id.save_all_positions);
		assertEquals(sketch.getString(R.string.keyTextPositionsSaved), ShadowToast.getTextOfLatestToast());
		assertEquals(2, storedSymbols());

		pick(R.id.bar_button_trafficlights, 3, 0);
		List<String> shown = symbols();
		// Back asks before leaving, and confirming saves and finishes, which brings the stored
		// count to three.
		pressKey(KeyEvent.KEYCODE_BACK);
		assertEquals(sketch.getString(R.string.keyAccidentSketchQuitEditMessage), shadowOf(dialog()).getMessage());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(sketch.isFinishing());
		// Finishing only marks the activity; the controller runs the rest of its lifecycle.
		controller.pause().stop().destroy();

		AccidentSketch saved = stored();
		assertEquals(3, storedSymbols());
		assertEquals(17, saved.zoom);
		assertTrue(saved.satellite);
		assertEquals(52520000, saved.latitude);
		assertEquals(13405000, saved.longitude);
		// The screenshot is stored in the files dir under a name that carries the sketch id, and
		// it is as wide as the map.
		File shot = new File(sketch.getFilesDir(), "unfallskizze_" + saved.sketchId + ".jpg");
		assertEquals(shot.getPath(), ImageDao.findPath(saved.screenshotId));
		assertEquals(map.getWidth(), BitmapFactory.decodeFile(shot.getPath()).getWidth());

		// Reopening from the same report and saving again must leave three rows, not add the
		// symbols a second time.
		openSketch(report);
		assertEquals(shown, symbols());
		assertEquals("52520000,13405000", map.getMapCenter().toString());
		assertEquals(17, map.getZoomLevel());
		assertTrue(map.isSatellite());
		shadowOf(sketch).clickMenuItem(R.id.save_all_positions);
		assertEquals(3, storedSymbols());
	}

	private void deleteAll() {
		shadowOf(sketch).clickMenuItem(R.id.delete_all_signs);
		// The delete needs confirming; a click on the positive button carries it out.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Job 4 and the slip of delete all. */
	@Test
	public void deleteAllEmptiesTheSketchForGoodAndSearchMovesTheMap() throws Exception {
		AddNewDamageOnlineActivity report = openNewReport();
		openSketch(report);
		gpsFix(52.52, 13.405);
		pick(R.id.bar_button_roadusers, 2, 0);
		pick(R.id.bar_button_othersigns, 0, 0);
		shadowOf(sketch).clickMenuItem(R.id.save_all_positions);

		deleteAll();
		assertEquals(sketch.getString(R.string.keyAccidentSketchDeleteMessage), shadowOf(dialog()).getMessage());
		assertEquals(0, sketch.mCustomMapOverlay.size());
		shadowOf(sketch).clickMenuItem(R.id.save_all_positions);
		// Saving after delete-all leaves no stored symbols.
		assertEquals(0, storedSymbols());

		pick(R.id.bar_button_trafficlights, 3, 0);
		shadowOf(sketch).clickMenuItem(R.id.save_all_positions);
		assertEquals(1, storedSymbols());
		deleteAll();
		AlertDialog ask = dialog();
		// Back is pressed while the confirm dialog is still open; no new dialog appears, yet the
		// sketch finishes.
		pressKey(KeyEvent.KEYCODE_BACK);
		assertSame(ask, dialog());
		assertTrue(sketch.isFinishing());
		controller.pause().stop().destroy();

		openSketch(report);
		assertEquals(null, sketch.mCustomMapOverlay);
		assertEquals(0, storedSymbols());
		// The search dialog's view is a text field; the geocoder shadow resolves the typed
		// address, and the map centres on the result.
		shadowOf(sketch).clickMenuItem(R.id.search_accident_position);
		((EditText) shadowOf(dialog()).getView()).setText("Ettstraße 2, München");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("48138600,11571600", map.getMapCenter().toString());

		// The search key opens the same address dialog as the menu item.
		pressKey(KeyEvent.KEYCODE_SEARCH);
		((EditText) shadowOf(dialog()).getView()).setText("Nirgendwo 1");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// An address the geocoder cannot resolve shows an error and leaves the map centre
		// unchanged.
		assertEquals(sketch.getString(R.string.keyErrorGeocoding), shadowOf(dialog()).getMessage());
		assertEquals("48138600,11571600", map.getMapCenter().toString());
	}
}
