/*
 * Opens the settings screen from MainActivity whenever a view using this listener is tapped,
 * without passing any extras.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;

final class SettingsOpenClickListener implements View.OnClickListener {
	
	SettingsOpenClickListener( MainActivity pActivity ) {
		activity = pActivity;
	}
	
	final MainActivity activity;

	@Override
	public final void onClick(final View view) {
		Intent myIntent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(myIntent);
	}
}
