/*
 * Read-only cursor adapter for the settings vehicle list: rows are bound through the base holder
 * logic, and each new row, inflated from the read layout, gets the activity's vehicle click
 * listener.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

public final class SettingsVehicleCursorAdapter extends PreferenceEntryAdapter {
	final SettingsActivity activity;

	public SettingsVehicleCursorAdapter(SettingsActivity activity, Context context,
			Cursor c) {
		super(context, c);
		this.activity = activity;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		super.bindViewHolder(view, cursor);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The listener is set only when a row is created; recycled rows keep it, so bindView needs
		// no listener work.
		View view = super.inflateRow(cursor,
				R.layout.layout_row_read);

		/* setting special listeners */
		view.setOnClickListener(activity.mVehicleListClickListener);

		return view;
	}
}
