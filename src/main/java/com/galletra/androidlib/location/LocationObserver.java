package com.galletra.androidlib.location;

import android.location.Address;
import android.location.Location;

/**
 * <p>
 * Implement {@link LocationObserver} in order to receive location-updates,
 * error-messages, etc. from the {@link MapDataManager}.
 * </p>
 */
public interface LocationObserver {

	/**
	 * Will be invoked whenever simply the location updates. Doesn't mean that
	 * we switched into another city, showed another region on the map, etc..
	 */
	void onXUTLocationChanged(Location newLocation);

	/** Our position is imprecise. Alert the user? */
	void onImprecisePosition();

	/** No location provider is enabled or airplane mode is on. Alert the user? */
	void onNoNetworkAvailable();

	/** Neither WiFi nor mobile data is connected. Alert the user? */
	void onNoInternet();

	/** GPS is not available. Alert the user? */
	void onNoGPSAvailable();

	/** WiFi or mobile data is connected. Display a green icon in the action bar? */
	void onInternet();

	/** We are searching for our position. Alert the user? */
	void onSearchPosition();
	
	/** Our position search failed. Alert the user? */
	void onNoPositionFound();
	
	/** The user panned/zoomed the map. Could be used to suggest to update the map-contents?*/
	void onMapScrolledByUser(Location newCenter);

	/**
	 * Called on the main thread with the address found by reverse geocoding. It is not called when
	 * no address was found.
	 */
	void onGeoCoderResult(Address mapAddress);

	/** Time to refresh the contents. */
	void onCenterTimerCalled();

	/** This is the very first location-update. Use it like you want! */
	void onFirstFix(Location location);
}
