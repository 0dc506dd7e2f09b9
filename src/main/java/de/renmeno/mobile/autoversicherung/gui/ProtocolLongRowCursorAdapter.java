/*
 * Cursor adapter for long read-only protocol rows that only uses the base PreferenceEntryAdapter
 * holder binding and inflates each new row from the long no-image read layout, with no field
 * validation.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

final class ProtocolLongRowCursorAdapter extends PreferenceEntryAdapter {
	final ProtocolActivity activity;

	public ProtocolLongRowCursorAdapter(ProtocolActivity activity, Context context,
			Cursor c) {
		super(context, c);
		this.activity = activity;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		super.bindViewHolder(view, cursor);
	}

	@Override
	public final View newView(Context context, Cursor cursor,
			android.view.ViewGroup parent) {
		return super.inflateRow(
				cursor,
				R.layout.layout_row_read_no_image_long);
	}
}
