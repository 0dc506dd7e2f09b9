/*
 * Turns a place name into a Location by asking the platform Geocoder for one match and copying its
 * latitude and longitude. I/O failures are retried recursively, with null returned if no match is
 * found.
 */
package com.galletra.androidlib.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class GeocoderHelper {

	public static Location geocodeLocation(Context context, String name) {
		Location result = null;
		// Requests a single result and starts the retry counter at 0.
		List<Address> resultList = geocodeWithRetry(context, name, 1, 0);
		
		if (resultList != null && resultList.size() > 0) {
			// GPS_PROVIDER only labels the Location; the coordinates come from the geocoder.
			result = new Location(LocationManager.GPS_PROVIDER);
			result.setLatitude(resultList.get(0).getLatitude());
			result.setLongitude(resultList.get(0).getLongitude());
		}
		return result;
	}

	private static List<Address> geocodeWithRetry(Context context, String name, int resultCount, int retryCount) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		List<Address> resultList = null;
		try {
			resultList =  geocoder.getFromLocationName(name, resultCount);
		} catch (IOException exc) {
			// retry a limited number of times
			if (retryCount < 3) {
				// The counter runs 0, 1, 2, 3, so up to four attempts run back to back, each with
				// a fresh Geocoder; after the fourth failure resultList stays null.
				resultList = geocodeWithRetry(context, name, resultCount, retryCount + 1);
			}
		}
		return resultList;
	}

}
