/*
 * Click handler for vehicle rows on the settings screen: it takes the vehicle id from the id of
 * the row holder's value view and the title from the holder's label, puts both into a bundle, and
 * opens AddNewVehicleSettingsActivity with it.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.os.Bundle;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class SettingsVehicleClickListener implements
		android.view.View.OnClickListener {
	final SettingsActivity activity;

	SettingsVehicleClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		final int vehicleId = ((PreferenceEntryHolder) view
				.getTag()).valueView.getId();

		Bundle args = new Bundle();
		args.putInt("de.renmeno.mobile.autoversicherung.INTENT_VEHICLE_ID", vehicleId);
		args.putString("title", ((PreferenceEntryHolder) view
				.getTag()).label.getText().toString());

		/*
		 * always a new vehicle
		 */
		AddNewVehicleSettingsActivity.mVehicleId = -1;

		// The target's static vehicle id was reset to -1 just before this call, so every launch
		// from this list starts from that value.
		IntentUtils.openActivityWithBundle(activity,
				AddNewVehicleSettingsActivity.class, args);
	}
}
