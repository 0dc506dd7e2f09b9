/*
 * Robolectric tests for MapDataManager and GeocoderHelper. The platform Geocoder is replaced by
 * the nested PlatformGeocoder shadow. Screen logs every LocationObserver callback in order, so
 * tests can assert on the sequence. Connectivity and providers are driven through Robolectric
 * shadows, and the main looper is idled so that posted callbacks run before the assertions.
 */
package com.galletra.androidlib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import com.galletra.androidlib.util.DebugLog;

import de.renmeno.mobile.autoversicherung.AppTestCase;
import de.renmeno.mobile.autoversicherung.gui.PoliceStationsActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Issue 2, job 4: connection and location status, a GPS fix, reverse and forward geocoding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.PlatformGeocoder.class)
public class LocationTest extends AppTestCase {

	/** Plays the platform geocoding service: one known address. */
	@Implements(Geocoder.class)
	public static class PlatformGeocoder {
		/**
		 * Shared fixture: both shadow methods return this one address, so forward and reverse
		 * lookups agree.
		 */
		static Address munich() {
			Address a = new Address(Locale.GERMANY);
			a.setLocality("München");
			a.setThoroughfare("Ettstraße");
			a.setFeatureName("2");
			a.setLatitude(48.1386);
			a.setLongitude(11.5716);
			return a;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> result = new ArrayList<Address>();
			// Matches within 0.01 degrees on each axis, and maxResults is ignored. For example,
			// latitude 48.145 (0.0064 off) matches, while 48.15 (0.0114 off) gives an empty list.
			if (Math.abs(latitude - 48.1386) < 0.01 && Math.abs(longitude - 11.5716) < 0.01) {
				result.add(munich());
			}
			return result;
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			List<Address> result = new ArrayList<Address>();
			// A prefix match, so any text starting with this street and number finds the address,
			// and all other text gives an empty list.
			if (name.startsWith("Ettstraße 2")) {
				result.add(munich());
			}
			return result;
		}
	}

	/**
	 * Observer double: status callbacks are logged as short strings in arrival order, and the fix
	 * and geocoder result are kept for the assertions.
	 */
	static class Screen implements LocationObserver {
		List<String> calls = new ArrayList<String>();
		Location fix;
		Address address;

		public void onXUTLocationChanged(Location l) { calls.add("changed"); }
		public void onImprecisePosition() { calls.add("imprecise"); }
		public void onNoNetworkAvailable() { calls.add("noNetwork"); }
		public void onNoInternet() { calls.add("noInternet"); }
		public void onNoGPSAvailable() { calls.add("noGps"); }
		public void onInternet() { calls.add("internet"); }
		public void onSearchPosition() { calls.add("search"); }
		public void onNoPositionFound() { calls.add("noPosition"); }
		public void onMapScrolledByUser(Location c) { }
		public void onGeoCoderResult(Address a) { address = a; }
		public void onCenterTimerCalled() { }
		public void onFirstFix(Location l) { fix = l; calls.add("firstFix"); }
	}

	/**
	 * Location fixture at the shadow address's coordinates, with 20 m accuracy.
	 */
	private static Location munich() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(48.1386);
		l.setLongitude(11.5716);
		l.setAccuracy(20);
		return l;
	}

	@Test
	public void statusChangesAndAGpsFixReachTheScreen() {
		Context app = RuntimeEnvironment.getApplication();
		MapDataManager manager = MapDataManager.getInstance();
		Screen screen = new Screen();
		manager.addListener(screen);
		Screen second = new Screen();
		manager.addListener(second);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

		// No active network plus GPS disabled must produce both noInternet and noGps on the next
		// refreshStatus.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		manager.refreshStatus();
		assertTrue(screen.calls.toString(), screen.calls.contains("noInternet"));
		assertTrue(screen.calls.toString(), screen.calls.contains("noGps"));
		// With GPS disabled, location counts as unavailable even though the network provider is
		// enabled.
		assertTrue(!manager.isLocationAvailable());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		manager.refreshStatus();
		assertTrue(manager.isLocationAvailable());

		// The search is restarted before the fix is simulated, and the looper is idled so the fix
		// reaches the observers before the checks.
		manager.restartSearch(false);
		shadowOf(lm).simulateLocation(munich());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(48.1386, screen.fix.getLatitude(), 1e-6);
		assertEquals(screen.fix, manager.getLastLocation());
		// firstFix has to be logged directly after changed.
		assertEquals(screen.calls.indexOf("changed") + 1, screen.calls.indexOf("firstFix"));
		// Both registered observers receive the same fix object.
		assertEquals(screen.fix, second.fix);
	}

	/** Issue 14, find 29: a closed map or location screen is no longer an observer. */
	@Test
	public void closedScreensAreNoLongerObservers() {
		// Each screen type must be registered after setup and removed once it has been paused,
		// stopped and destroyed.
		for (Class<? extends Activity> type : new Class[] { PoliceStationsActivity.class, XUTLocationActivity.class }) {
			// setup drives create, start, postCreate, resume and visible, so registration can
			// happen in any of these steps.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
			assertTrue(MapDataManager.getInstance().listeners.contains(screen.get()));
			screen.pause().stop().destroy();
			assertFalse(MapDataManager.getInstance().listeners.contains(screen.get()));
		}
	}

	/** Issue 14, find 30: dumping an array of a primitive type. */
	@Test
	public void dumpTakesPrimitiveArrays() {
		// The test passes if dump returns without throwing for an int array.
		DebugLog.dump(new int[] { 1, 2 });
	}

	@Test
	public void reverseGeocodingFillsTheAddressAndAddressTextGivesALocation() throws Exception {
		MapDataManager manager = MapDataManager.getInstance();
		Screen screen = new Screen();
		manager.addListener(screen);

		// The looper is idled so the geocoder result reaches onGeoCoderResult before it is
		// checked.
		manager.geocode(RuntimeEnvironment.getApplication(), munich());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("München", screen.address.getLocality());
		assertEquals("Ettstraße", screen.address.getThoroughfare());

		Location found = GeocoderHelper.geocodeLocation(RuntimeEnvironment.getApplication(), "Ettstraße 2, München");
		assertEquals(11.5716, found.getLongitude(), 1e-6);
		// Text the shadow does not recognise gives an empty list, and geocodeLocation then returns
		// null.
		assertNull(GeocoderHelper.geocodeLocation(RuntimeEnvironment.getApplication(), "Nirgendwo 1"));
	}
}
