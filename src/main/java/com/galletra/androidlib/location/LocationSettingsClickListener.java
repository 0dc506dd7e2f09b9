/*
 * Positive-button handler of the dialog built by MapDataManager.showDialog(), which opens the
 * system location-source settings screen. With an Activity context it uses request code 1001, so
 * the result returns to that activity; any other context just starts the screen.
 */
package com.galletra.androidlib.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	
	final MapDataManager manager;
	final Context context;
	
	LocationSettingsClickListener(MapDataManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}
	
	public final void onClick(DialogInterface dialog, int which) {

		Intent startGpsActivity = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

		// onActivityResult() in activity will be called
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(startGpsActivity, 1001);
		} else {
			context.startActivity(startGpsActivity);
		}
	}
}
