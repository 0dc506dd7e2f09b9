/*
 * Drives the phone numbers screen through Robolectric and checks what the user sees and which
 * calls or activities it starts. The screen is reached from position 4 of the main list. Each test
 * opens the screen anew through openPhoneNumbers, feeds it locations, reads the numbers that
 * confirmCall reports and steps between screens with go and back. Which police station is shown
 * depends on the location passed in: a Munich location gives the Munich headquarters, and a Berlin
 * one ranks the Berlin headquarters first. Menu state is read from a freshly built RoboMenu each
 * time, so it reflects the screen at that moment.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galletra.androidlib.location.LocationTest;
import com.galletra.androidlib.location.MapDataManager;
import com.galletra.androidlib.location.PropertyOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.renmeno.mobile.autoversicherung.R;

/** Issue 4, jobs 5 to 8: nearest police station, fixed contacts, police map, own numbers. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumbersTest extends MainScreensTestCase {

	/**
	 * Clicking position 4 of the main list is what opens the phone numbers screen; follow hands
	 * back a controller typed to PhoneNumbersActivity.
	 */
	private static ActivityController<PhoneNumbersActivity> openPhoneNumbers() throws Exception {
		MainActivity main = openMain();
		shadowOf(main.getListView()).performItemClick(4);
		return follow(PhoneNumbersActivity.class);
	}

	/**
	 * Casts the view to TextView and returns its text as a plain String so assertions can compare
	 * it with literals.
	 */
	private static String text(PhoneNumbersActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * A new menu is created and prepared on every call, so the result follows the screen's current
	 * state: disabled before a location is known, enabled after.
	 */
	private static boolean callItemEnabled(PhoneNumbersActivity screen) {
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.opt_call_police).isEnabled();
	}

	/** Issue 4, job 5: without a fix the "not located" text; with one the nearest station, its call and route. */
	@Test
	public void nearestPoliceStationIsShownCalledAndRoutedTo() throws Exception {
		// With no location yet, the details field joins the two not-located strings with a single
		// space, and both the call button and the call menu item are off.
		PhoneNumbersActivity screen = openPhoneNumbers().get();
		assertEquals(screen.getString(R.string.keyTelefonNumbersNextPoliceNotLocated) + " "
				+ screen.getString(R.string.keyTelefonNumbersNextPoliceNotLocatedActivate),
				text(screen, R.id.txt_phone_numbers_policestation_details));
		assertEquals(View.GONE, screen.findViewById(R.id.button_phone_numbers_call).getVisibility());
		assertFalse(callItemEnabled(screen));

		// This Munich location makes the Munich headquarters the nearest station; its details hold
		// street, postcode line and phone on three lines.
		fix(48.1374, 11.5755);
		assertEquals("Polizeipräsidium München", text(screen, R.id.txt_phone_numbers_policestation_title));
		assertEquals("Ettstraße 2\n80333 München\nTel. 089 2910-0",
				text(screen, R.id.txt_phone_numbers_policestation_details));
		// The button and the menu item are separate paths to the same call, so each is confirmed
		// and must give the same number.
		screen.findViewById(R.id.button_phone_numbers_call).performClick();
		assertEquals("089 2910-0", confirmCall());
		assertTrue(callItemEnabled(screen));
		shadowOf(screen).clickMenuItem(R.id.opt_call_police);
		assertEquals("089 2910-0", confirmCall());

		// The route list shows once a location is known; its first item starts a maps view intent
		// from the location to the station.
		ListView route = (ListView) screen.findViewById(R.id.phone_numbers_map_functions_list_route);
		assertEquals(View.VISIBLE, route.getVisibility());
		shadowOf(route).performItemClick(0);
		Intent maps = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		Uri url = maps.getData();
		assertEquals("maps.google.com", url.getHost());
		// saddr must equal the location exactly as given, while the destination is parsed and
		// compared within 1e-4 degrees, so rounding of the station position cannot fail the test.
		assertEquals("48.1374,11.5755", url.getQueryParameter("saddr"));
		String[] to = url.getQueryParameter("daddr").split(",");
		assertEquals(48.1386, Double.parseDouble(to[0]), 1e-4);
		assertEquals(11.5716, Double.parseDouble(to[1]), 1e-4);
	}

	/** Issue 4, job 6: the ten club numbers; a tap calls the number without its star. */
	@Test
	public void fixedContactCallsItsNumberWithoutTheStar() throws Exception {
		PhoneNumbersActivity screen = openPhoneNumbers().get();
		// There are ten fixed contacts; row 8 shows its number with a trailing star that the call
		// drops, so "089 99998 160*" is dialled as "089 99998 160".
		ListView contacts = (ListView) screen.findViewById(R.id.phone_numbers_list);
		assertEquals(10, contacts.getAdapter().getCount());
		View row = contacts.getChildAt(8);
		assertEquals(screen.getString(R.string.keyTelefonNumbersSection2Membership),
				((TextView) row.findViewById(R.id.row_title)).getText().toString());
		assertEquals("089 99998 160*", ((TextView) row.findViewById(R.id.phone_number_to_display)).getText().toString());

		shadowOf(contacts).performItemClick(8);
		assertEquals("089 99998 160", confirmCall());
		// Row 0's number comes from a string resource, so the dialled text must match that
		// resource.
		shadowOf(contacts).performItemClick(0);
		assertEquals(screen.getString(R.string.keyTelefonNumbersSection2GermanyNumber), confirmCall());
	}

	/** Issue 4, job 7: the map row opens the police map; markers, balloon, route, satellite, update and search. */
	@Test
	@Config(shadows = LocationTest.PlatformGeocoder.class)
	public void policeMapShowsTheNearestStationsAndFindsAnAddress() throws Exception {
		// The map row is a one-item list; clicking it starts PoliceStationsActivity, whose
		// controller go returns.
		ActivityController<PhoneNumbersActivity> phone = openPhoneNumbers();
		ListView mapRow = (ListView) phone.get().findViewById(R.id.phone_numbers_map_functions_list_map);
		shadowOf(mapRow).performItemClick(0);
		PoliceStationsActivity stations = go(phone, PoliceStationsActivity.class).get();
		assertEquals(stations.getString(R.string.keyPoliceDepartmentsMapTitle), title(stations));
		// Without a location the route item starts nothing.
		shadowOf(stations).clickMenuItem(R.id.show_route);
		assertNull(shadowOf(stations).getNextStartedActivity());

		// After a Berlin location, the loop keeps the last PropertyOverlay on the map; that
		// overlay holds the station markers.
		fix(52.5, 13.39);
		MapView map = (MapView) stations.findViewById(R.id.map_base);
		PropertyOverlay markers = null;
		for (Object overlay : map.getOverlays()) {
			if (overlay instanceof PropertyOverlay) {
				markers = (PropertyOverlay) overlay;
			}
		}
		// Ten markers are placed, the first being the Berlin headquarters, and the map centres on
		// it at zoom level 17.
		assertEquals(10, markers.size());
		OverlayItem berlin = markers.getItem(0);
		assertEquals("Polizeipräsidium Berlin", berlin.getTitle());
		assertEquals(17, map.getZoomLevel());
		assertEquals(berlin.getPoint().toString(), map.getMapCenter().toString());

		// assertRoute expects saddr "52.5,13.39", so it only holds after this Berlin location.
		shadowOf(stations).clickMenuItem(R.id.show_route);
		assertRoute(stations, 52.4838, 13.3868);

		// Each click toggles satellite mode, and the menu title then offers the other mode:
		// map-view label while satellite is on, satellite label while it is off.
		shadowOf(stations).clickMenuItem(R.id.show_satelliteView);
		assertTrue(map.isSatellite());
		assertEquals(stations.getString(R.string.keyMapMenuMapView), satelliteTitle(stations));
		shadowOf(stations).clickMenuItem(R.id.show_satelliteView);
		assertFalse(map.isSatellite());
		assertEquals(stations.getString(R.string.keyMapMenuSatView), satelliteTitle(stations));

		// The PlatformGeocoder shadow named in the test's config answers the search; this address
		// yields the geocoding error dialog and leaves the map centred on Berlin.
		search(stations, "Nirgendwo 1");
		assertEquals(stations.getString(R.string.keyErrorGeocoding),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(berlin.getPoint().toString(), map.getMapCenter().toString());
		// A found address recentres the map on it: "48138600,11571600" is 48.1386 and 11.5716 each
		// multiplied by one million, the same point the Munich route targets later.
		search(stations, "Ettstraße 2, München");
		assertEquals("48138600,11571600", map.getMapCenter().toString());
		// The Munich marker is looked up by title, because only the Berlin marker's index is
		// asserted.
		OverlayItem munich = null;
		for (int i = 0; i < markers.size(); i++) {
			if (markers.getItem(i).getTitle().equals("Polizeipräsidium München")) {
				munich = markers.getItem(i);
			}
		}
		// The marker's map point is projected to screen pixels; a down and up touch ten pixels
		// above that point selects it and shows its balloon as the map's first child.
		Point p = map.getProjection().toPixels(munich.getPoint(), null);
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 10);
		touch(map, MotionEvent.ACTION_UP, p.x, p.y - 10);
		View balloon = map.getChildAt(0);
		assertEquals(View.VISIBLE, balloon.getVisibility());
		assertEquals("Polizeipräsidium München", ((TextView) balloon.findViewById(R.id.text_title)).getText().toString());
		// With the Munich marker selected, the route runs from the Berlin location to that station
		// instead of the nearest one.
		shadowOf(stations).clickMenuItem(R.id.show_route);
		assertRoute(stations, 48.1386, 11.5716);

		// Updating the position clears the stored last location; the next location then recentres
		// the map on the Berlin marker.
		shadowOf(stations).clickMenuItem(R.id.update_position);
		assertNull(MapDataManager.getInstance().getLastLocation());
		fix(52.5, 13.39);
		assertEquals(berlin.getPoint().toString(), map.getMapCenter().toString());
	}

	/** Issue 4, job 8: own numbers are added with validation, shown and called, edited and deleted. */
	@Test
	public void ownNumbersAreAddedCalledEditedAndDeleted() throws Exception {
		// The own numbers list has one row before anything is added; adding gives two rows in the
		// manage list, and deleting brings it back to one.
		ActivityController<PhoneNumbersActivity> phone = openPhoneNumbers();
		ListView own = (ListView) phone.get().findViewById(R.id.listOwnPhoneNumbers);
		assertEquals(1, own.getAdapter().getCount());
		tap(phone.get(), R.string.keyTelefonNumbersEditOwn);
		ActivityController<ManageOwnPhoneNumbersActivity> manage = go(phone, ManageOwnPhoneNumbersActivity.class);
		tap(manage.get(), R.string.keyOwnNumbersAddButton);
		ActivityController<AddNewPhoneNumberActivity> add = go(manage, AddNewPhoneNumberActivity.class);
		assertEquals(add.get().getString(R.string.keyOwnNumbersAddNumberTitle), title(add.get()));
		EditText name = field(add.get(), R.id.listNewNumber, 0);
		EditText number = field(add.get(), R.id.listNewNumber, 1);
		// Edits happen between focus and blur; a name containing a digit is refused with the
		// letters-only toast and the field keeps "Werkstatt".
		focus(name);
		name.setText("Werkstatt");
		name.setText("Werkstatt 2");
		assertEquals(add.get().getString(R.string.keySettingsNoticeOnlyLetters), ShadowToast.getTextOfLatestToast());
		assertEquals("Werkstatt", name.getText().toString());
		blur(name);
		focus(number);
		// A number not starting with zero is refused with its toast and the field is emptied; a
		// valid number is then typed and the field is left.
		number.setText("3");
		assertEquals(add.get().getString(R.string.keySettingsNoticeStartWithZero), ShadowToast.getTextOfLatestToast());
		assertEquals("", number.getText().toString());
		number.setText("030 1234567");
		blur(number);
		// Returning to the manage screen lists the new entry first, formatted as name, colon,
		// number.
		back(add, manage);
		ListView numbers = (ListView) manage.get().findViewById(R.id.listEditOwnPhoneNumbers);
		assertEquals(2, numbers.getAdapter().getCount());
		assertEquals("Werkstatt: 030 1234567", row(numbers, 0));

		// Tapping a stored number opens a choice dialog titled with its name; Edit reopens the add
		// screen with the edit title and the name filled in, and only the number changes.
		tapRow(numbers, 0);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Werkstatt", shadowOf(choice).getTitle().toString());
		tap(choice, R.string.keyOwnNumbersEditButton);
		add = go(manage, AddNewPhoneNumberActivity.class);
		assertEquals(add.get().getString(R.string.keyOwnNumbersAddNumberEditTitle), title(add.get()));
		assertEquals("Werkstatt", field(add.get(), R.id.listNewNumber, 0).getText().toString());
		enter(field(add.get(), R.id.listNewNumber, 1), "030 7654321");
		back(add, manage);
		numbers = (ListView) manage.get().findViewById(R.id.listEditOwnPhoneNumbers);
		assertEquals("Werkstatt: 030 7654321", row(numbers, 0));

		// On the phone screen the edited entry shows, and tapping it calls its number.
		back(manage, phone);
		own = (ListView) phone.get().findViewById(R.id.listOwnPhoneNumbers);
		assertEquals("Werkstatt: 030 7654321", row(own, 0));
		tapRow(own, 0);
		assertEquals("030 7654321", confirmCall());

		// The options menu reaches the same manage screen; Delete in the row's choice dialog
		// removes the entry from both lists.
		shadowOf(phone.get()).clickMenuItem(R.id.opt_edit_numbers);
		manage = go(phone, ManageOwnPhoneNumbersActivity.class);
		numbers = (ListView) manage.get().findViewById(R.id.listEditOwnPhoneNumbers);
		tapRow(numbers, 0);
		tap(ShadowAlertDialog.getLatestAlertDialog(), R.string.keyOwnNumbersDeleteButton);
		assertEquals(1, numbers.getAdapter().getCount());
		back(manage, phone);
		assertEquals(1, ((ListView) phone.get().findViewById(R.id.listOwnPhoneNumbers)).getAdapter().getCount());
	}

	/**
	 * Checks that the next started activity is a view intent from the Berlin location to the given
	 * station, with the destination compared within 1e-4 degrees.
	 */
	private static void assertRoute(PoliceStationsActivity stations, double latitude, double longitude) {
		Intent maps = shadowOf(stations).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("52.5,13.39", maps.getData().getQueryParameter("saddr"));
		String[] to = maps.getData().getQueryParameter("daddr").split(",");
		assertEquals(latitude, Double.parseDouble(to[0]), 1e-4);
		assertEquals(longitude, Double.parseDouble(to[1]), 1e-4);
	}

	/**
	 * Creates and prepares a fresh menu so the satellite item's title matches the map's current
	 * mode.
	 */
	private static String satelliteTitle(PoliceStationsActivity stations) {
		Menu menu = new RoboMenu(stations);
		stations.onCreateOptionsMenu(menu);
		stations.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.show_satelliteView).getTitle().toString();
	}

	/**
	 * Opens the search dialog, types into its EditText and confirms with the positive button; idle
	 * lets queued work run so the map has moved before the caller asserts.
	 */
	private static void search(PoliceStationsActivity stations, String address) {
		shadowOf(stations).clickMenuItem(R.id.search_position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(address);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Builds one touch event at view coordinates with equal down and event times and no meta
	 * state, recycles it after dispatch, and idles so the tap's effects are visible to the next
	 * assertion.
	 */
	private static void touch(View map, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		map.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}
}
