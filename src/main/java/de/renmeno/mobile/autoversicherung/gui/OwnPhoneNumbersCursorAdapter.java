/*
 * Builds own-number rows from a cursor, inflating each new row with the ownnumber layout and
 * binding it through the base class view holder.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

/**
 * CursorAdapter for the rows of the own phone numbers
 * 
 */
public final class OwnPhoneNumbersCursorAdapter extends PreferenceEntryAdapter
{
    final PhoneNumbersActivity activity;
    public OwnPhoneNumbersCursorAdapter(PhoneNumbersActivity owner,Context context, Cursor c)
		{
        super(context, c);
	    activity=owner;
		}
	@Override
	public final void bindView(View view, Context context, Cursor cursor)
		{
		// bindViewHolder alone fills the row.
		super.bindViewHolder(view, cursor);
		}
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
		{
		View v = super.inflateRow(cursor, R.layout.layout_row_ownnumber);
		// Set once per new row; recycled rows keep it, and all rows share the activity's one
		// listener.
		v.setOnClickListener(activity.mOwnPhoneNumbersClickListener);
		return v;
		}
}
