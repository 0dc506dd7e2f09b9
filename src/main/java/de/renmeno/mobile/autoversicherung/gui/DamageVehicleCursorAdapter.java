/*
 * Lists vehicles from a cursor for a damage report and gives each new row the activity's vehicle
 * click listener. newView also reads the vehicle id from the new row's holder and passes it to
 * VehicleDao.loadVehicle. That load therefore happens once per inflated row, not on each rebind
 * through bindView.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

public final class DamageVehicleCursorAdapter extends PreferenceEntryAdapter {

	
	public DamageVehicleCursorAdapter( DamageVehicleListActivity pActivity, Context pContext, Cursor pCursor ) {
		super(pContext, pCursor);
		activity = pActivity;
	}
		
	final DamageVehicleListActivity activity;
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		 bindViewHolder(view, cursor);	
	}

	 @Override
	    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		 
		 	// The row tag holds a PreferenceEntryHolder whose value view id is the vehicle id.
		 	final View view = inflateRow( cursor, R.layout.layout_row_read );
		 	
		 	view.setOnClickListener(activity.mVehicleListClickListener);
		 	
		 	PreferenceEntryHolder holder = (PreferenceEntryHolder) view.getTag();
		 	// Must come after inflateRow, because the cast relies on the tag that the inflated row
		 	// already carries.
		 	VehicleDao.loadVehicle(holder.valueView.getId());
		 	
		 	return view;
	 }

	
}
