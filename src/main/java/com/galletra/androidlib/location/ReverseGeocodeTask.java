/*
 * AsyncTask that reverse-geocodes a Location off the main thread with the platform Geocoder and
 * hands the address to MapDataManager's observers on the main thread. MapDataManager.geocode()
 * creates one task per request and passes the Context and the Location as the two execute()
 * parameters.
 */
package com.galletra.androidlib.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class ReverseGeocodeTask extends AsyncTask {

	final MapDataManager manager;
	
	public ReverseGeocodeTask(MapDataManager manager) {
		this.manager = manager;
	}
	
	/**
	 * params[0] must be a Context and params[1] a Location. Tries up to 3 times, retrying only on
	 * IOException. Returns null when every try fails or no address exists.
	 */
	private static Address reverseGeocode(Object[] params) {

		Address mapAddress = null;
		Geocoder geocoder = new Geocoder((Context) params[0]);
		Location currentLocation = (Location) params[1];
		boolean success = false;
		int trials = 0;

		while (!success && trials < 3) {

			trials++;
			try {

				List<Address> addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
				// At most one address is requested, so the loop leaves that one, or null for an
				// empty list.
				for (Iterator iterator = addresses.iterator(); iterator.hasNext();) {
					mapAddress = (Address) iterator.next();
				}

				// An empty result also counts as success and ends the retries.
				success = true;
			} catch (IOException e) {
				success = false;
			}
		}

		return mapAddress;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return reverseGeocode(params);
	}
	
	@Override
	protected final void onPostExecute(Object result) {

		Address mapAddress = (Address) result;
		super.onPostExecute(mapAddress);

		// A null result, from failure or from no match, notifies nobody.
		if (mapAddress != null) {
			for (Iterator it = manager.listeners.iterator(); it.hasNext();) {
				((LocationObserver) it.next()).onGeoCoderResult(mapAddress);
			}
		}
	}
}
