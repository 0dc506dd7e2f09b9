/*
 * Positive-button handler for the connection dialog, which opens the system Wi-Fi settings; an
 * Activity context gets request code 1002 so the result returns to it, while other contexts start
 * the screen without a result.
 */
package com.galletra.androidlib.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsClickListener implements DialogInterface.OnClickListener {

	final MapDataManager manager;
	final Context context;

	WifiSettingsClickListener(MapDataManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {

		Intent startWifi = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);

		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(startWifi, 1002);
		} else {
			context.startActivity(startWifi);
		}
	}
}
