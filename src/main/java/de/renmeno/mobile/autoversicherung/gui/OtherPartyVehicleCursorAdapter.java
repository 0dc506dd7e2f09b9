/*
 * Shows other-party vehicle data as editable rows, reusing the EditRowAdapter row building and
 * wiring each row to the owning activity's focus and picker listeners.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

public final class OtherPartyVehicleCursorAdapter extends EditRowAdapter
{
    final OtherPartyVehicleActivity activity;
	public OtherPartyVehicleCursorAdapter(OtherPartyVehicleActivity owner,Context context, Cursor c)
		{
		super(context, c);
		activity=owner;
		}
	@Override
	public final void bindView(View view, Context context, Cursor cursor)
		{
		super.bindView(view, context, cursor);
		}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
		{
		// Rows are built by getEditRowView with the no-mandatory row layout.
		View v = super.getEditRowView(position, convertView, R.layout.layout_row_edit_no_mandatory);
		// Called on every getView, recycled rows included, so the listeners come from the activity
		// and are shared by all rows.
		DatabasedListActivity.addListenersToViewAsNeeded(v, activity.mEditFocusListener, activity.mPickerClickListener);
		return v;
		}
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
		{
		return super.newView(context, cursor, parent);
		}
	}
