/*
 * Handles taps on vehicle list rows by opening the vehicle damage screen for the tapped vehicle
 * and the current damage. The intent is flagged as coming from the list.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;

final class VehicleDamageClickListener implements View.OnClickListener {
	
	
	VehicleDamageClickListener( DamageVehicleListActivity pActivity ) {
		activity = pActivity;
	}
	
	final DamageVehicleListActivity activity;

	
	@Override
	public final void onClick( final View pView ) {
		final PreferenceEntryHolder holder = (PreferenceEntryHolder) pView.getTag();
		final Intent intent = new Intent( activity, AddNewVehicleDamageActivity.class );
		
		// Taken from the row value view's id, the same id DamageVehicleCursorAdapter passed to
		// VehicleDao.loadVehicle when the row was inflated.
		final int vehicleId = holder.valueView.getId();
		
		intent.putExtra( "de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId );
		intent.putExtra( "de.renmeno.mobile.autoversicherung.INTENT_VEHICLE_ID", vehicleId );
		intent.putExtra( "de.renmeno.mobile.autoversicherung.FLAG_VEHICLE",
				"de.renmeno.mobile.autoversicherung.FLAG_VEHICLE_FROM_LIST" );
		
		// Resets the shared static vehicle id to -1 before the launch. The chosen id travels in
		// the intent extra instead.
		AddNewVehicleDamageActivity.mVehicleId = -1;
		
		activity.startActivity( intent );
		// Selecting opens a new driver and vehicle overview, so the list closes.
		activity.finish();
	}
	
}
