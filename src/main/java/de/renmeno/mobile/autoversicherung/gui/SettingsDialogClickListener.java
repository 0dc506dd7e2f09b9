/*
 * Opens the settings screen from a dialog button no matter which button was pressed. The dialog
 * itself is not dismissed here.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;
import android.content.Intent;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
	
	SettingsDialogClickListener( final MainActivity pActivity ) {
		activity = pActivity;
	}

	final MainActivity activity;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Intent myIntent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(myIntent);
	}
}
