/*
 * Singleton that tracks connectivity and location providers, requests location updates from every
 * provider and passes fixes and status changes to the registered LocationObserver objects.
 * create() must run before getInstance(). refreshStatus() samples airplane mode, the active
 * network and the GPS and network providers, then compares them with statusHistory so observers
 * hear only about changes; PositionPollTask calls it every second once startPolling() has run.
 * restartSearch() and resetAndRestart() begin a search, onLocationChanged() filters the incoming
 * fixes, and the dialogs built here send the user to the location or Wi-Fi settings.
 */
package com.galletra.androidlib.location;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.google.android.maps.GeoPoint;

import de.renmeno.mobile.autoversicherung.R;

import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Manager class to wrap up the familiar maps-initialization
 * </p>
 */
public class MapDataManager implements LocationListener {

	static final String TAG = MapDataManager.class.getSimpleName();

	/**
	 * Set by create(); getInstance() throws until then.
	 */
	private static MapDataManager instance = null;

	/**
	 * Static switch read by requestUpdates(); while it is false, no provider is registered. The
	 * constructor sets it back to true.
	 */
	private static boolean enabled = true;
	private Context context = null;
	private boolean requestingUpdates;
	private LocationManager locationManager = null;
	Location lastLocation = null;
	private ReverseGeocodeTask geocodeTask;

	/**
	 * Title, message, positive-button and negative-button string ids for showDialog(), allocated
	 * by setDialogResources().
	 */
	private int[] dialogIds;
	/**
	 * The same four-slot layout for showConnectionDialog(), filled by enableConnectionDialog().
	 */
	private int[] connectionAlertIds;
	private int mapViewId = 0;
	private int pinDrawableId = 0;

	// this one holds the last status for:
	// gps,
	// network,
	// wifi,
	// mobile (netzbetreiber)
	// airplane mode
	private int statusHistory[] = new int[] { -1, -1, -1, -1, -1 };

	/**
	 * Current values from refreshStatus(); statusHistory holds -1 while a value is unknown,
	 * otherwise 1 or 0 as it was at the previous call.
	 */
	protected boolean gpsEnabled;
	protected boolean networkEnabled;
	protected boolean wifiConnected;
	protected boolean mobileConnected;
	protected boolean airplaneMode;

	/**
	 * Milliseconds between onCenterTimerCalled() notifications; a negative value keeps that timer
	 * off, and this class only ever sets -1.
	 */
	protected long centerTimerPeriod = -1;
	long centerTimerMark = 0;
	/**
	 * Time of the latest GPS fix; it is 0 until one arrives, so network fixes are accepted at once
	 * before that.
	 */
	private long lastGpsTime;
	/**
	 * Start of the current search; it becomes -1 once onNoPositionFound() has been sent, so that
	 * notice fires once per search.
	 */
	long noFixSince = -1;

	Vector listeners;
	private Location scrollLocation = null;
	/**
	 * Accuracy in metres above which onImprecisePosition() fires.
	 */
	private float accuracyThreshold = 5000;
	private boolean dialogEnabled = false;
	private boolean connectionDialogEnabled = false;
	private double defaultLatitude = 0;
	private double defaultLongitude = 0;
	/**
	 * Minimum distance in metres between a reported fix and the previous one.
	 */
	private float updateDistance = 0;
	private float minDistance = 0;
	private long minTime = 0;

	protected boolean firstFix;
	private long lastUpdateTime;
	/**
	 * A single runnable shared by startPolling() and stopUpdates(), so removeCallbacks() finds the
	 * instance that was posted.
	 */
	private Runnable pollRunnable = new PositionPollTask(this);
	Handler handler;

	/**
	 * Scales degrees by 1e6 and truncates to integer microdegrees, e.g. a latitude of 10.5 gives
	 * 10500000.
	 */
	public static GeoPoint toGeoPoint(Location location) {
		return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}

	/**
	 * Stores the application context, so the singleton holds no activity; later calls return the
	 * existing instance and ignore app.
	 */
	public static MapDataManager create(Application app) {
		if (instance == null) {
			instance = new MapDataManager(app.getApplicationContext());
		}

		return instance;
	}

	public static void setLocationEnabled(boolean enabled) {
		MapDataManager.enabled = enabled;
	}

	public static boolean isLocationEnabled() {
		return enabled;
	}

	private MapDataManager(Context ctx) {
		context = ctx;

		mapViewId = R.id.map_base;
		pinDrawableId = R.drawable.image_map_pin_position;

		lastGpsTime = 0;
		defaultLatitude = 51.151786;
		defaultLongitude = 10.415039;

		centerTimerPeriod = -1;

		updateDistance = 1.0f;
		firstFix = true;
		enabled = true;
		minTime = 0;
		minDistance = 0;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		listeners = new Vector();
	}

	/**
	 * True when the stored state is unknown (-1) or differs from value; e.g. stored 1 with value
	 * false gives true, and stored 0 with value false gives false.
	 */
	private boolean needsUpdate(int index, boolean value) {

		if (statusHistory[index] == -1) {
			return true;
		}

		if ((statusHistory[index] == 1) != value) {
			return true;
		}

		// nix update nötig
		return false;
	}

	public static MapDataManager getInstance() {
		if (instance == null) {
			throw new UnsupportedOperationException(
					"XUTMapDataManager: Make sure to initialize an instance with one of the create-methods!");
		}
		return instance;
	}

	/**
	 * Registers this listener with every provider the system lists, using minTime and minDistance
	 * of 0. The flag prevents a second registration; with an empty provider list it stays false.
	 */
	private void requestUpdates() {
		if (!requestingUpdates && enabled) {
			List<String> providers = locationManager.getAllProviders();
			
			for (String provider : providers) {
				locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
				requestingUpdates = true;
			}
		}
	}

	/**
	 * Returns null while disabled. dialogEnabled only becomes true through setDialogResources(),
	 * which also allocates dialogIds, so the array exists here. A slot holding 0 leaves out that
	 * title, message or button.
	 */
	public final AlertDialog showDialog(Context context) {

		if (!dialogEnabled) {
			return null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (dialogIds[0] > 0) {
			builder.setTitle(dialogIds[0]);
		}
		if (dialogIds[1] > 0) {
			builder.setMessage(dialogIds[1]);
		}
		if (dialogIds[2] > 0) {
			builder.setPositiveButton(dialogIds[2], new LocationSettingsClickListener(this, context));
		}
		if (dialogIds[3] > 0) {
			builder.setNegativeButton(dialogIds[3], new CancelDialogListener(this));
		}

		return builder.show();
	}

	/**
	 * Starts a new task on each call; the address reaches observers through onGeoCoderResult().
	 */
	public final void geocode(Context context, Location location) {
		geocodeTask = new ReverseGeocodeTask(this);
		geocodeTask.execute(context, location);
	}

	public final void notifyMapScrolled(GeoPoint center) {

		// Converts the microdegree center back to degrees, e.g. 10500000 / 1e6 = 10.5, in a
		// Location tagged with the GPS provider name.
		scrollLocation = new Location(LocationManager.GPS_PROVIDER);
		scrollLocation.setLatitude(center.getLatitudeE6() / 1e6);
		scrollLocation.setLongitude(center.getLongitudeE6() / 1e6);

		for (int i = 0; i < listeners.size(); i++) {
			((LocationObserver) listeners.get(i)).onMapScrolledByUser(scrollLocation);
		}
	}

	/**
	 * An observer that is already registered is ignored, so none is notified twice.
	 */
	public final void addListener(LocationObserver observer) {

		if (!listeners.contains(observer)) {
			listeners.add(observer);
		}
	}

	public final void removeListener(LocationObserver observer) {
		listeners.remove(observer);
	}

	/**
	 * A negative id leaves its slot unchanged, while 0 stores 0, which showDialog() then leaves
	 * out. The array is allocated on the first call.
	 */
	public final void setDialogResources(boolean enabled, int titleId, int messageId, int okButtonId, int cancelButtonId) {

		if (dialogIds == null || dialogIds.length == 0) {
			dialogIds = new int[4];
		}

		dialogEnabled = enabled;

		if (titleId >= 0) {
			dialogIds[0] = titleId;
		}

		if (messageId >= 0) {
			dialogIds[1] = messageId;
		}

		if (okButtonId >= 0) {
			dialogIds[2] = okButtonId;
		}

		if (cancelButtonId >= 0) {
			dialogIds[3] = cancelButtonId;
		}
	}

	/**
	 * Follows the pattern of showDialog(); connectionDialogEnabled only turns true in
	 * enableConnectionDialog(), which fills connectionAlertIds first.
	 */
	public final AlertDialog showConnectionDialog(Context context) {

		if (!connectionDialogEnabled) {
			return null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (connectionAlertIds[0] > 0) {
			builder.setTitle(connectionAlertIds[0]);
		}
		if (connectionAlertIds[1] > 0) {
			builder.setMessage(connectionAlertIds[1]);
		}
		if (connectionAlertIds[2] > 0) {
			builder.setPositiveButton(connectionAlertIds[2], new WifiSettingsClickListener(this, context));
		}
		if (connectionAlertIds[3] > 0) {
			builder.setNegativeButton(connectionAlertIds[3], new DismissDialogListener(this));
		}

		return builder.show();
	}

	/**
	 * handler is null if startPolling() was never called.
	 */
	public final void stopUpdates() {

		if (requestingUpdates) {
			locationManager.removeUpdates(this);
			requestingUpdates = false;
		}

		if (handler != null) {
			handler.removeCallbacks(pollRunnable);
		}
	}

	/**
	 * Restarts the position search and notifies the observers.
	 * 
	 * @param checkConnectivity
	 *            set to TRUE if you want to check within this method if we are
	 *            still offline.
	 */
	public final void restartSearch(boolean checkConnectivity) {

		if (checkConnectivity) {
			refreshStatus();
		}

		// Unregisters without checking the flag and clears the fix state, so the next accepted
		// update counts as a first fix again.
		locationManager.removeUpdates(this);
		requestingUpdates = false;
		lastLocation = null;
		lastGpsTime = 0;
		firstFix = true;

		// When neither GPS nor network-plus-internet is usable, updates stay off and observers get
		// no onSearchPosition().
		if (isLocationAvailable()) {
			requestUpdates();
			centerTimerMark = System.currentTimeMillis();
			// Opens the 15-second window after which PositionPollTask reports onNoPositionFound().
			noFixSince = centerTimerMark;
			for (int i = 0; i < listeners.size(); i++) {
				((LocationObserver) listeners.get(i)).onSearchPosition();
			}
		}
	}

	public final Location getLastLocation() {
		return lastLocation;
	}

	public final void clearLastLocation() {
		lastLocation = null;
	}

	/**
	 * The positive slot is set to 0, so the alert shows only a title, a message and an OK button.
	 */
	public final void enableConnectionDialog() {

		if (connectionAlertIds == null || connectionAlertIds.length == 0) {
			connectionAlertIds = new int[4];
		}

		connectionDialogEnabled = true;

		connectionAlertIds[0] = R.string.keyXconnectionAlertTitle;
		connectionAlertIds[1] = R.string.keyXconnectionAlertMessage;
		connectionAlertIds[2] = 0;
		connectionAlertIds[3] = R.string.keyOk;
	}

	public final int getMapViewId() {
		return mapViewId;
	}

	public final int getPinDrawableId() {
		return pinDrawableId;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Clears the connection flags, reads each source again, notifies observers only for groups
	 * whose values differ from statusHistory, and then records the new values.
	 */
	public final void refreshStatus() {

		wifiConnected = false;
		mobileConnected = false;
		airplaneMode = false;

		// If the airplane setting is missing, the exception is printed and airplaneMode stays
		// false.
		try {
			airplaneMode = (Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON) == 1) ? true
					: false;
		} catch (Settings.SettingNotFoundException snfe) {
			snfe.printStackTrace();
		}

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNwInfo = connMgr.getActiveNetworkInfo();

		// Only the active network counts: a connected Wi-Fi or mobile network sets its flag, and
		// any other type sets neither.
		if (activeNwInfo != null && !airplaneMode) {
			if (activeNwInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNwInfo.isConnected()) {
				wifiConnected = true;
			} else if (activeNwInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNwInfo.isConnected()) {
				mobileConnected = true;
			}
		} else {
			wifiConnected = false;
			mobileConnected = false;
		}

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			gpsEnabled = true;
		} else {
			gpsEnabled = false;
		}

		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			networkEnabled = true;
		} else {
			networkEnabled = false;
		}

		// Airplane mode overrides the provider checks, so every location and connection flag reads
		// false.
		if (airplaneMode) {
			gpsEnabled = false;
			networkEnabled = false;
			wifiConnected = false;
			mobileConnected = false;
		}

		// internet connection state
		if (needsUpdate(2, wifiConnected) || needsUpdate(3, mobileConnected)) {
			// A change in either flag sends one notice for the combined state, e.g. switching from
			// Wi-Fi to mobile sends onInternet() again.
			if (wifiConnected || mobileConnected) {
				for (int i = 0; i < listeners.size(); i++) {
					((LocationObserver) listeners.get(i)).onInternet();
				}
			} else {
				for (int i = 0; i < listeners.size(); i++) {
					((LocationObserver) listeners.get(i)).onNoInternet();
				}
			}
		}

		// With GPS off and the network provider on, onNoGPSAvailable() fires; with only GPS on,
		// neither callback fires.
		if (needsUpdate(0, gpsEnabled) || needsUpdate(1, networkEnabled) || needsUpdate(4, airplaneMode)) {
			if ((!gpsEnabled && !networkEnabled) || airplaneMode) {
				lastLocation = null;
				for (int i = 0; i < listeners.size(); i++) {
					((LocationObserver) listeners.get(i)).onNoNetworkAvailable();
				}
			} else if (!gpsEnabled && networkEnabled) {
				for (int i = 0; i < listeners.size(); i++) {
					((LocationObserver) listeners.get(i)).onNoGPSAvailable();
				}
			}
		}

		// Recorded after the notifications, so the next call compares against this sample.
		statusHistory[0] = gpsEnabled ? 1 : 0;
		statusHistory[4] = airplaneMode ? 1 : 0;
		statusHistory[3] = mobileConnected ? 1 : 0;
		statusHistory[1] = networkEnabled ? 1 : 0;
		statusHistory[2] = wifiConnected ? 1 : 0;
	}

	public final void retry() {
		restartSearch(true);
	}

	/**
	 * GPS alone is enough, while the network provider also needs a connected Wi-Fi or mobile
	 * network.
	 */
	public final boolean isLocationAvailable() {
		return gpsEnabled || (networkEnabled && isInternetAvailable());
	}

	public final boolean isInternetAvailable() {
		return wifiConnected || mobileConnected;
	}

	public final GeoPoint getLastGeoPoint() {
		return toGeoPoint(lastLocation);
	}

	public final double getDefaultLongitude() {
		return defaultLongitude;
	}

	public void onLocationChanged(Location location) {

		Location locationUpdate = null;
		lastUpdateTime = System.currentTimeMillis();

		// network positions are only taken when there was no GPS fix for 30 seconds
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			lastGpsTime = System.currentTimeMillis();
			locationUpdate = location;
		} else  if (System.currentTimeMillis() >= lastGpsTime + 30000L) {
			// E.g. after a GPS fix at time T, a network fix at T+10 s is dropped and one at T+30 s
			// is taken.
			locationUpdate = location;
		}

		// && binds tighter than ||, so firstFix alone lets the update through; otherwise a fix
		// must lie at least updateDistance metres (1 by default) from lastLocation.
		if (locationUpdate != null && (lastLocation == null || lastLocation.distanceTo(locationUpdate) >= updateDistance)
				|| firstFix) {
			// there is a notifcation here - use it

			lastLocation = locationUpdate;

			for (int i = 0; i < listeners.size(); i++) {
				((LocationObserver) listeners.get(i)).onXUTLocationChanged(locationUpdate);
				// firstFix is cleared only after the loop, so every observer gets onFirstFix()
				// right after onXUTLocationChanged().
				if (firstFix) {
					((LocationObserver) listeners.get(i)).onFirstFix(locationUpdate);
				}
			}

			firstFix = false;

			// Uses the accuracy of the raw location, in metres.
			if (location.getAccuracy() > accuracyThreshold) {
				for (int i = 0; i < listeners.size(); i++) {
					((LocationObserver) listeners.get(i)).onImprecisePosition();
				}
			}
		}
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public final double getDefaultLatitude() {
		return defaultLatitude;
	}

	public final void markCenterTimer() {
		centerTimerMark = System.currentTimeMillis();
	}

	/**
	 * clearStatus() makes every history entry unknown, so refreshStatus() reports the current
	 * state of both groups. Unlike restartSearch(), this requests updates without checking
	 * isLocationAvailable().
	 */
	public final void resetAndRestart() {
		clearStatus();
		refreshStatus();
		requestUpdates();
		centerTimerMark = System.currentTimeMillis();
		noFixSince = centerTimerMark;
	}

	public final void clearStatus() {
		for (int i = 0; i < statusHistory.length; i++) {
			statusHistory[i] = -1;
		}
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so that thread needs one. Removing the
	 * runnable first keeps a single poll pending; the first run comes after 1 second.
	 */
	public final void startPolling() {
		if (handler == null) {
			handler = new Handler();
		}

		handler.removeCallbacks(pollRunnable);
		handler.postDelayed(pollRunnable, 1000);
	}

	/**
	 * Lowers the threshold from 5000 to 750 metres, so onImprecisePosition() fires for any
	 * accuracy worse than 750 m.
	 */
	public final void useLooseAccuracy() {
		accuracyThreshold = 750.0f;
	}

	public final boolean isDialogEnabled() {
		return dialogEnabled;
	}
}
